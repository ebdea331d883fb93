/*
 * Runs a slide-verification page from the app's assets in a WebView and sends the user onward
 * based on the result. start() passes the phone and scene type as extras, and initView reads them.
 * initView then sets up the WebView and its clients before loading the page. When the page
 * finishes loading, onPageFinished turns a SlideValidateBean into JSON and passes it to the page's
 * initHtmlParameter. The page reports back through the "defen" bridge to validateResult. On code
 * 200 it opens the next screen or posts an event; on any other code it reloads the page.
 */
package net.sylazo.k12.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.component_main_activity_slide_validate.*

import net.sylazo.k12.BuildConfig
import net.sylazo.k12.R
import net.sylazo.k12.model.bean.SlideActivityBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.bean.SlideValidateBean
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.register.SetPasswordActivity

import org.greenrobot.eventbus.EventBus

/**
 * 滑动验证
 */
class SlideValidateActivity : BaseCompatActivity() {

    companion object {

        /**
         * The extra keys "phone" and "scene_type" must match what initView reads, and scene_type
         * picks the branch taken in validateResult.
         */
        fun start(context: Context, phone: String,scene_type: String) {
            val intent = Intent(context, SlideValidateActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("scene_type", scene_type)
            context.startActivity(intent)
        }

    }

    //Json解析对象
    private val mGson = Gson()
    //手机号
    private var mPhone: String = ""
    //场景类型
    private var mSceneType: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        // onPageFinished and validateResult both use these fields, so they must be set before the
        // page loads.
        mPhone = intent.getStringExtra("phone")
        mSceneType=intent.getStringExtra("scene_type")
        //绑定点击事件
        flRoot.setOnClickListener {
            // Tapping the root layout closes the screen without any verification result.
            finish()
        }

        initSettings()

        initClient()

        // This is called after initSettings and initClient, so JavaScript, the "defen" bridge and
        // the onPageFinished hook are already in place when the page runs.
        mWebView.loadUrl("file:///android_asset/validate/validate.html")
    }

    private fun initSettings() {
        //启用对Java脚本的支持
        mWebView.settings.apply {
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowContentAccess = true
            setAppCacheEnabled(false)
            builtInZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.LOAD_NORMAL
            javaScriptEnabled = true
        }
        // Page script sees this activity as "defen" and can only call methods marked
        // @JavascriptInterface, which here means validateResult.
        mWebView.addJavascriptInterface(this, "defen")
        mWebView.settings?.javaScriptCanOpenWindowsAutomatically = true
    }

    private fun initClient() {
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, newProgress: Int) {

            }

            override fun onConsoleMessage(consoleMessage: com.tencent.smtt.export.external.interfaces.ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView, url: String): Boolean {
                // Returning false lets the WebView load each navigation itself.
                return false
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The build type sets the env the page receives: "debug" gives "alpha", "beta"
                // gives "beta", and any other type gives "prod".
                val env = when (BuildConfig.BUILD_TYPE) {
                    "debug" -> {
                        //测试环境
                        "alpha"
                    }
                    "beta" -> {
                        //预发环境
                        "beta"
                    }
                    else -> {
                        //正式环境
                        "prod"
                    }
                }
                val bean = SlideValidateBean()
                bean.scene_type = mSceneType
                bean.channel = 12
                bean.platform = "android"
                bean.phone = mPhone
                bean.env = env
                val json = mGson.toJson(bean)
                // The JSON sits inside single quotes in a javascript: URL, so initHtmlParameter
                // receives it as one string. This runs after every page load, including the reload
                // in validateResult.
                mWebView.loadUrl("javascript:initHtmlParameter('$json')")
            }

            override fun onReceivedSslError(view: com.tencent.smtt.sdk.WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling stops any load that meets an SSL error instead of continuing.
                handler?.cancel()
            }
        }
    }

    @JavascriptInterface
    fun validateResult(result: String) {
        // Bridge calls arrive off the main thread, so the toast, navigation and reload are posted
        // to the UI thread.
        runOnUiThread {
            // The result is parsed as a BaseBean, and its msg is shown whatever the code is.
            val resultBean = mGson.fromJson(result, BaseBean::class.java)
            ToastUtils.showToast(resultBean.msg)
            // Only code 200 counts as passed. Any other code reloads the page, which runs
            // onPageFinished again and sends the parameters once more.
            if (resultBean.code == 200) {
                if (mSceneType.isNotBlank()){
                    val bundle = Bundle()
                    bundle.putString("phone", mPhone)
                    // "login" opens CheckoutCodeLoginActivity and "regist" opens
                    // SetPasswordActivity, each with the phone in the bundle. "retrieve" only
                    // posts SlideActivityBean on EventBus. "cancel" and unlisted types do nothing
                    // here, but the screen still finishes.
                    when(mSceneType){
                        "login"->{
                            startActivity(CheckoutCodeLoginActivity::class.java, bundle)
                        }
                        "retrieve"->{
                            EventBus.getDefault().post(SlideActivityBean())
                        }
                        "regist"->{
                            startActivity(SetPasswordActivity::class.java, bundle)
                        }
                        "cancel"->{

                        }
                    }
                    finish()
                }else{
                    // A blank scene type shows a toast and closes the screen.
                    ToastUtils.showToast("未知验证码发送类型")
                    finish()
                }
            } else {
                mWebView.reload()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.component_main_activity_slide_validate
    }
}
