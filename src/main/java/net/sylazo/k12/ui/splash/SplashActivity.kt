/*
 * Splash entry screen that decides where the app goes next. If SpUtils.getGuideVersion is false,
 * it shows the privacy agreement dialog. Accepting runs the application's initMethod and then
 * skip, and declining kills the process. Otherwise a 3-second timer calls skip on the main thread.
 * toSkip lets intentAction run only once, and intentAction opens the guide, login or main screen
 * and then finishes the splash. Back presses are swallowed, and the timer is disposed in
 * onDestroy.
 */
package net.sylazo.k12.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import net.sylazo.k12.R
import net.sylazo.k12.app.MyApplication
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.guide.GuideActivity
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.main.MainActivity
import net.sylazo.k12.widget.AgreementDialog

/**
 * 闪屏页
 */
class SplashActivity : BaseCompatActivity() {

    /**
     * Stays true until the first navigation; skip clears it after intentAction.
     */
    private var toSkip = true
    /**
     * Kept so onDestroy can cancel a timer that has not fired yet.
     */
    private var subscribe: Disposable? = null
    private var agreementDialog: AgreementDialog? = null

    override fun getLayoutId(): Int {
        // 不是任务栈根且由桌面图标启动时直接关闭
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action // 获取到启动类型
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) { // 判断action为主入口则finish
                    finish()
                }
            }
        }
        // From API 21, content is laid out behind a transparent status bar; on API 19–20, which
        // lack statusBarColor, the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            val window = window
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The same flag that selects the agreement path here selects the guide path in
        // intentAction, so accepting on this path leads on to GuideActivity.
        if (!SpUtils.getGuideVersion()) {
            showAgreementDialog()
        } else {
            // Waits 3000 ms and delivers on the main thread, where skip starts activities and
            // finishes this one.
            subscribe = Flowable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        @Throws(Exception::class)
                        override fun accept(aLong: Long?) {
                            skip()
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(throwable: Throwable) {
                            // A timer error is only printed, and no navigation happens on that
                            // path.
                            throwable.printStackTrace()
                        }
                    })
        }

    }

    /**
     * 只跳转一次到下一个页面
     */
    fun skip() {
        synchronized(toSkip) {
            // intentAction runs before the flag is cleared, and any later call finds it false and
            // does nothing.
            if (toSkip) {
                intentAction()
                toSkip = false
            }

        }
    }

    fun intentAction() {
        if (!SpUtils.getGuideVersion()) {
            startActivity(GuideActivity::class.java)
            SpUtils.removeLastGuideVersion()
        } else if (!SpUtils.getIsGrade()) {
            // A false getIsGrade sends the user to the login-code screen instead of the main
            // screen.
            startActivity(LoginCodeActivity::class.java)
        } else {
            startActivity(MainActivity::class.java)
        }
        // Finishing removes the splash, so going back from the next screen does not return here.
        finish()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Consuming the back key keeps the user on the splash until navigation or the
            // agreement choice.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 展示隐私政策弹窗
     */
    private fun showAgreementDialog() {
        agreementDialog = AgreementDialog(this)
        agreementDialog?.setOnAuthorizationOnclickListener(object : AgreementDialog.OnAuthorizationOnclickListener {
            override fun onNoClick() {
                // Declining ends the whole app process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid())
            }

            override fun onYesClick() {
                agreementDialog?.cancel()
                (application as MyApplication).initMethod()
                // On the agreement path, application init runs only after acceptance and before
                // navigation.
                skip()
            }

        })
        agreementDialog?.show()
    }


    override fun onDestroy() {
        // Disposing stops a pending timer from calling skip after the activity is destroyed.
        subscribe?.dispose()
        super.onDestroy()
    }
}
