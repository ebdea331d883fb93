/*
 * Shows one article from the method list. It reads the id from the launching intent, shows a
 * loading dialog and asks the presenter for the detail. When setDatas arrives it fills the title,
 * the time, the hit count and a WebView body. The share icon asks the presenter to share by the
 * same id, and share() builds a ShareDialog with three targets. The WebView keeps navigation
 * inside itself, rescales images after each page load, and is emptied, detached and destroyed with
 * the activity.
 */
package net.sylazo.k12.ui.method

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.umeng.socialize.bean.SHARE_MEDIA

import net.sylazo.k12.R
import net.sylazo.k12.contract.method.MethodDetailContract
import net.sylazo.k12.model.bean.MethodDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.presenter.method.MethodDetailPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.view.NestedScrollWebView
import net.sylazo.k12.widget.ShareDialog

class MethodDetailActivity :
    BaseMVPCompatActivity<MethodDetailContract.Presenter, MethodDetailContract.Model>(),
    MethodDetailContract.View {


    companion object {
        /**
         * Does nothing when the context is null; the id travels as the "id" extra that initView
         * reads back.
         */
        fun newInstance(mContext: Context?, id: Int) {
            mContext?.startActivity(
                Intent(mContext, MethodDetailActivity::class.java)
                    .putExtra("id", id)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_method_detail
    }

    /**
     * Each of the three options checks ShareUtil.isInstall first and shows a toast instead of
     * sharing when it reports false. The dialog is dismissed in both cases. The circle option
     * checks SHARE_MEDIA.WEIXIN before sharing to WEIXIN_CIRCLE.
     */
    override fun share(bean: ShareBean) {
        val shareDialog = ShareDialog(this)
        shareDialog.shareToWechatCircle(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(
                    this,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    bean.title,
                    bean.cover,
                    bean.url,
                    bean.message,
                    ""
                )
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            shareDialog.dismiss()
        })
        shareDialog.shareToQQ(android.view.View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.QQ)) {
                ShareUtil.shareWeb(
                    this,
                    SHARE_MEDIA.QQ,
                    bean.title,
                    bean.cover,
                    bean.url,
                    bean.message,
                    ""
                )
            } else {
                ToastUtils.showToast("您未安装QQ,请安装后使用")
            }
            shareDialog.dismiss()
        })
        shareDialog.shareToWechat(android.view.View.OnClickListener {

            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(
                    this,
                    SHARE_MEDIA.WEIXIN,
                    bean.title,
                    bean.cover,
                    bean.url,
                    bean.message,
                    ""
                )
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            shareDialog.dismiss()
        })
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return MethodDetailPresenter.newInstance()
    }

    override fun setDatas(bean: MethodDetailBean) {
        // Closes the loading dialog that initView opened before the request.
        hideLoadingDialog()
        val tvArticleTitle = findViewById<TextView>(R.id.tvArticleTitle)
        tvArticleTitle.text = bean.title
        val tvTime = findViewById<TextView>(R.id.tvTime)
        tvTime.text = bean.published_time
        val tvWatch = findViewById<TextView>(R.id.tvWatch)
        tvWatch.text = bean.hits.toString()
        val webView = findViewById<NestedScrollWebView>(R.id.webView)
        // The body is handed over as plain UTF-8 HTML, so "%" and "#" in it are kept as text.
        webView.loadDataWithBaseURL(null, bean.body, "text/html", "UTF-8", null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
        val ivRight = findViewById<ImageView>(R.id.ivRight)
        ivRight.setImageResource(R.mipmap.ic_share)
        // Falls back to 0 when the activity was started without the "id" extra.
        val id = intent.getIntExtra("id", 0)

        showLoadingDialog()

        mPresenter.getMethodDetail(id)
        ivRight.setOnClickListener {

            mPresenter?.share(id)
        }
        val mWebView = findViewById<NestedScrollWebView>(R.id.webView)
        val webSettings = mWebView.settings

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This setter exists only from API 26, hence the version check; it turns off Safe
            // Browsing checks for pages in this WebView.
            webSettings.safeBrowsingEnabled=false;
        }

        webSettings.javaScriptEnabled = true
        // WebView加载界面排版问题
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        val webView = findViewById<NestedScrollWebView>(R.id.webView)
        webView.setWebViewClient(object : WebViewClient() {
            // Runs after every page, including the body loaded by setDatas, so images are rescaled
            // each time.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                imgReset()
            }
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Loading the URL here and returning true keeps links inside this WebView rather
                // than handing them to another app.
                view.loadUrl(url)
                return true
            }
        })
    }

    /**
     * Injects a script through a javascript: URL that caps every img at the width of its container
     * and sets height to auto, which keeps the aspect ratio. For example, a 1200-pixel-wide image
     * in a narrower column is drawn at the column width.
     */
    private fun imgReset() {
        val webView = findViewById<NestedScrollWebView>(R.id.webView)
        webView.loadUrl(
            "javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i];       " +
                    "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()"
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. Blanking the page and clearing both clients before destroy()
        // keeps late callbacks, such as onPageFinished calling imgReset, from reaching the
        // finished activity.
        if (findViewById<NestedScrollWebView>(R.id.webView)!=null){
            findViewById<NestedScrollWebView>(R.id.webView).clearHistory()
            findViewById<NestedScrollWebView>(R.id.webView).loadUrl("about:blank")
            findViewById<NestedScrollWebView>(R.id.webView).stopLoading()
            findViewById<NestedScrollWebView>(R.id.webView).webChromeClient = null
            findViewById<NestedScrollWebView>(R.id.webView).webViewClient = null
            findViewById<NestedScrollWebView>(R.id.webView).destroy()
        }
    }


}
