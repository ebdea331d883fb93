/*
 * Lets the user reset the password for the phone number stored in SpUtils. Tapping the code button
 * disables it, asks the presenter to send an SMS code and starts a 60-second countdown that
 * re-enables it. The commit button checks the input locally before calling the presenter. The
 * presenter answers through changePassword on success, errCode to show the error line and
 * sendMessageBack once a code is sent.
 */
package net.sylazo.k12.ui.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import kotlinx.android.synthetic.main.activity_change_password.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.ChangePasswordContract
import net.sylazo.k12.presenter.mine.ChangePasswordPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.StringUtils
import net.sylazo.k12.sdk.utils.ToastUtils

/**
 * Change the password of the logged-in phone number: a code is sent by SMS, then the new password
 * is saved with it.
 */
class ChangePasswordActivity : BaseMVPCompatActivity<ChangePasswordContract.Presenter, ChangePasswordContract.Model>(),
        ChangePasswordContract.View {

    /**
     * Runs 60 000 ms in 1000 ms steps, and the label shows whole seconds left: 45 300 ms remaining
     * gives "重新获取(45s)".
     */
    private val timer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            btnGetCode.text = "重新获取(${millisUntilFinished / 1000}s)"
        }

        override fun onFinish() {
            btnGetCode.isEnabled = true
            btnGetCode.text = "重新获取"
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_change_password

    override fun initPresenter(): BasePresenter<*, *> = ChangePasswordPresenter.newInstance()

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "修改密码"
        ivBack.setOnClickListener { finish() }
        val phone = SpUtils.getPhone()
        tvPhone.text = "验证码将发送至 $phone"
        btnGetCode.setOnClickListener {
            // Only the timer's onFinish re-enables the button, so even a failed send keeps it off
            // for the full minute.
            btnGetCode.isEnabled = false
            // type "reset": code for a password change; sign as in the register screen
            mPresenter.sendCode(phone, "reset", StringUtils.MD5Ecode(phone + "sylazo") + "SIGN_SUFFIX_PLACEHOLDER")
            timer.start()
        }
        btnCommit.setOnClickListener {
            val code = etCode.text.toString().trim()
            val password = etPassword.text.toString().trim()
            when {
                code.isEmpty() -> ToastUtils.showToast("请输入验证码")
                // Length is counted after trimming; 7 or 21 characters are rejected, 8 to 20
                // accepted.
                password.length !in 8..20 -> ToastUtils.showToast("密码8-20位")
                else -> mPresenter.changePassword(phone, password, code)
            }
        }
    }

    override fun changePassword() {
        tvErro.visibility = View.GONE
        ToastUtils.showToast("密码修改成功")
        finish()
    }

    override fun errCode() {
        tvErro.visibility = View.VISIBLE
    }

    override fun sendMessageBack() {
        ToastUtils.showToast("发送成功")
    }

    override fun onDestroy() {
        // Cancelled here so no tick writes to the button of a destroyed screen.
        timer.cancel()
        super.onDestroy()
    }
}
