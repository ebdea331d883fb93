/*
 * Shows a screen that checks an SMS code before the user may bind a savings card. initView masks
 * the stored phone and wires the code button to the presenter's getCode. It also enables submit
 * only once six characters are typed. The presenter then calls back updateSecond for the countdown
 * and showVerifyResult with the outcome. On success the screen opens BindCardActivity for a
 * result, and when that returns RESULT_OK it passes RESULT_OK up and closes, so the caller gets
 * one result for the whole flow.
 */
@file:JvmName("BindCardVerifyActivityKt")

package net.sylazo.k12.ui.distribution.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlinx.android.synthetic.main.activity_bind_card_verify.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.BindCardVerifyContract
import net.sylazo.k12.presenter.distribution.BindCardVerifyPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils

import org.json.JSONObject

/**
 * Declared at top level so a caller that starts this screen for a result can match it in its own
 * onActivityResult.
 */
const val REQUEST_CODE_BIND_VERIFY = 1115

class BindCardVerifyActivity : BaseMVPCompatActivity<BindCardVerifyContract.Presenter,
 BindCardVerifyContract.Model>(), BindCardVerifyContract.View {

  override fun initPresenter(): BasePresenter<*, *> = BindCardVerifyPresenter.newInstance()

  override fun initView(savedInstanceState: Bundle?) {
    ivBack.setOnClickListener { finish() }
    tvTitle.text = "绑定储蓄卡"
    tvSubmit.isEnabled = false
    val phone = SpUtils.getPhone()
    // Only phones with at least 11 characters are masked; a blank or shorter value leaves tvMobile
    // as the layout set it.
    if (!phone.isNullOrBlank() && phone.length >= 11) {
      // Keeps the last 11 characters, so +8613812345678 becomes 13812345678 and is shown as
      // 138****5678.
      val phoneNumber = phone.substring(phone.length - 11, phone.length)
      val mPhone = "${phoneNumber.substring(0, 3)}****${phoneNumber
        .substring(phoneNumber.length - 4, phoneNumber.length)}"
      tvMobile.text = mPhone
    }
    tvTime.setOnClickListener {
      // The tracking event is sent on every tap, before the presenter is asked for a code.
      buryPointCode()
      mPresenter?.getCode()
    }
    etCode.addTextChangedListener(object : TextWatcher {

      override fun afterTextChanged(p0: Editable?) {
      }

      override fun beforeTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
      ) {
      }

      override fun onTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
      ) {
        // Exactly six characters enable submit, while five or seven disable it, so verifyInfo is
        // only reached with a six-character code.
        tvSubmit.isEnabled = p0 != null && p0.length == 6
      }
    })
    tvSubmit.setOnClickListener {
      mPresenter?.verifyInfo(etCode.text.toString())
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_bind_card_verify

  override fun updateSecond(second: Long) {
    // Zero ends the countdown and restores the request label; any other value is shown as seconds,
    // e.g. 42s.
    if (second == 0L) {
      tvTime.text = "获取验证码"
    } else {
      tvTime.text = "${second}s"
    }
  }

  override fun showVerifyResult(success: Boolean) {
    if (success) {
      // request code for BindCardActivity
      startActivityForResult(BindCardActivity::class.java, null, REQUEST_CODE_BIND_CARD)
    } else {
      ToastUtils.showToast("验证码输入有误，请重新验证")
    }
  }

  /**
   * --验证码点击事件 sylazo_app_sylazo_GetPhoneCode
   */
  private fun buryPointCode() {
    // Errors while building or sending the event are printed and swallowed, so the code request
    // that follows still runs.
    try {
      val properties = JSONObject()
      properties.put("type", "bind_card")
      properties.put("user_phone", SpUtils.getPhone())
      SensorsDataAPI.sharedInstance()
        .track("sylazo_app_sylazo_GetPhoneCode", properties)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful return from the binding screen closes this one; a cancel keeps the user
    // here to retry.
    if (requestCode == REQUEST_CODE_BIND_CARD && resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK)
      finish()
    }
  }
}
