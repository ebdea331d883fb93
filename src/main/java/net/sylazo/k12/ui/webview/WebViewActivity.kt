package net.sylazo.k12.ui.webview

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_webview.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.widget.ShareDialog

class WebViewActivity : BaseCompatActivity() {
    /**
     * Holds the normalised address: null until initView reads the Bundle, then rewritten with the
     * http prefix when needed.
     */
    private var url: String? = null
    private lateinit var bundle: Bundle
    /**
     * Defaults to true, so the progress bar is driven unless the caller passed show_progress as
     * false.
     */
    private var showProgress = true

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                this@WebViewActivity.finish()
            }
        }
        tvRight.text = "分享"
        // The share action starts hidden, so its click listener below only runs if the view is
        // made visible.
        tvRight.visibility = View.GONE
        ivClose.setOnClickListener {
            this@WebViewActivity.finish()
        }
        // Throws if the activity was started without the "init_param" extra; newInstance always
        // supplies one whose url is non-empty.
        bundle = intent.getBundleExtra("init_param")!!
        url = bundle.getString("url")
        showProgress = bundle.getBoolean("show_progress", true)
        if (!url!!.startsWith("http")) {
            url = "http://" + url
        }
        handleUrl(url)
        LogUtils.d("kaelli", "WebViewActivity url:" + url)
        // Without a title, the layout's own text for tvTitle stays in place.
        if (!bundle.getString("title").isNullOrEmpty()) {
            tvTitle.text = bundle.getString("title")
        }
        val mWebSettings = mWebView.settings
        // 支持缩放
        mWebSettings.setSupportZoom(true)
        // 宽视窗（缩放到大视图）
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.useWideViewPort = true
        // 默认编码
        mWebSettings.defaultTextEncodingName = "utf-8"
        mWebSettings.loadsImagesAutomatically = true
        mWebSettings.javaScriptEnabled = true
        // These settings are applied before loadUrl so that the first request already uses them.
        saveData(mWebSettings)
        newWin(mWebSettings)
        mWebView.webChromeClient = webChromeClient
        mWebView.webViewClient = webViewClient
        mWebView.loadUrl(url!!)
        // Each share target checks that its app is installed, then either shares the bundled image
        // resource or shows a toast, and dismisses the dialog in both cases.
        tvRight.setOnClickListener {
            val shareDialog = ShareDialog(this@WebViewActivity)
            shareDialog.shareToWechatCircle(View.OnClickListener {
                if (ShareUtil.isInstall(this@WebViewActivity, SHARE_MEDIA.WEIXIN))
                    ShareUtil.shareImg(this@WebViewActivity, SHARE_MEDIA.WEIXIN_CIRCLE, "", R.mipmap.img_ad)
                else
                    ToastUtils.showToast("您未安装微信,请安装后使用")
                shareDialog.dismiss()
            })
            shareDialog.shareToQQ(View.OnClickListener {
                if (ShareUtil.isInstall(this@WebViewActivity, SHARE_MEDIA.QQ))
                    ShareUtil.shareImg(this@WebViewActivity, SHARE_MEDIA.QQ, "", R.mipmap.img_ad)
                else
                    ToastUtils.showToast("您未安装QQ,请安装后使用")
                shareDialog.dismiss()
            })
            shareDialog.shareToWechat(View.OnClickListener {
                if (ShareUtil.isInstall(this@WebViewActivity, SHARE_MEDIA.WEIXIN))
                    ShareUtil.shareImg(this@WebViewActivity, SHARE_MEDIA.WEIXIN, "", R.mipmap.img_ad)
                else
                    ToastUtils.showToast("您未安装微信,请安装后使用")
                shareDialog.dismiss()
            })
        }
    }

    internal var webViewClient: WebViewClient = object : WebViewClient() {

        /**
         * 新页面跳转
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Loading the url here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            handleUrl(url)
            view.loadUrl(url)
            return true
        }

        // Cancelling the handler aborts any load whose certificate check fails, so such a page is
        // not shown.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            //证书验证错误处理
            handler.cancel()
        }

    }


    internal var webChromeClient: WebChromeClient = object : WebChromeClient() {
        // The dialog passes the user's choice to the callback with retain set to false, so a grant
        // covers only this request and is not remembered.
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            //网页请求定位时先询问用户，按用户的选择授予该网页本次定位权限
            AlertDialog.Builder(this@WebViewActivity)
                    .setMessage("$origin 请求获取您的位置")
                    .setPositiveButton("允许") { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> callback.invoke(origin, false, false) }
                    .show()
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * 多窗口场景
         */
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            // Supplying the current WebView through the transport means a request for a new window
            // is served by this same view; sendToTarget hands the transport back to WebView.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = view
            resultMsg.sendToTarget()
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // When showProgress is false the bar is never touched. Otherwise a value of 100 hides
            // it, and any lower value, for example 40, shows it at 40.
            if (showProgress) {
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE//加载完成
                } else {
                    progressBar.visibility = View.VISIBLE//开始加载
                    progressBar.progress = newProgress//设置进度值
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
        // pauseTimers affects every WebView in the process, so it is paired with resumeTimers in
        // onResume.
        mWebView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        mWebView.resumeTimers()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mWebView != null) {
            mWebView.clearHistory()

            // The view is removed from its parent and given a blank page and fresh clients before
            // destroy, so page callbacks stop reaching this finished activity.
            val parent  = mWebView.parent as ViewGroup
            parent.removeView( mWebView)

            mWebView.loadUrl("about:blank")
            mWebView.stopLoading()
            mWebView.webChromeClient = null
            mWebView.webViewClient = WebViewClient()
            mWebView.destroy()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key only when there is history to return to; otherwise the default
            // handling closes the activity.
            if (mWebView.canGoBack()) {
                //返回键退回
                mWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 多窗口设置：关闭多窗口，允许JS自动打开窗口
     */
    private fun newWin(webSettings: WebSettings) {
        // Multiple-window support is off, while JavaScript may still open windows without a user
        // gesture.
        webSettings.setSupportMultipleWindows(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
    }

    private fun saveData(webSettings: WebSettings) {
        //启用本地存储
        webSettings.domStorageEnabled = true
        //启用数据库
        webSettings.databaseEnabled = true
        //启用应用缓存
        webSettings.setAppCacheEnabled(true)
        // The app cache is stored in the application's cache directory, which the system may clear
        // when storage runs low.
        val cacheDirPath = applicationContext.cacheDir
        webSettings.setAppCachePath(cacheDirPath.absolutePath)
    }

    private fun syncCookie(url: String, cookie: String): Boolean {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, cookie)
        val cookieStr = cookieManager.getCookie(url)
        return !TextUtils.isEmpty(cookieStr)
    }

    private fun handleUrl(url: String?) {
        if (url == null) {
            return
        }
    }

    companion object {
        fun newInstance(context: Context?, bundle: Bundle?) {
            // Does nothing when the bundle is null or its url is null or empty, which is what lets
            // initView assume a url is present. A null context also means nothing is launched.
            if (bundle == null || bundle.getString("url").isNullOrEmpty()) {
                return
            }
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra("init_param", bundle))
        }
    }
}
