/*
 * Prompt screen that sends the user to BindCardVerifyActivity for a result and closes itself once
 * verification returns RESULT_OK; newInstance starts it with no extras.
 */
package net.sylazo.k12.ui.distribution.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_bind_card_notify.*
import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity

/**
 *Desc: 绑定储蓄卡提示
 */
class BindCardNotifyActivity : BaseCompatActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_card_notify
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "绑定储蓄卡"

        ivBack.setOnClickListener { finish() }

        tvBind.setOnClickListener {
            // 绑定卡验证页
            startActivityForResult(BindCardVerifyActivity::class.java, null, REQUEST_CODE_BIND_VERIFY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as backing out of verification, leaves this prompt on screen.
        if (requestCode == REQUEST_CODE_BIND_VERIFY && resultCode == RESULT_OK) {
            finish()
        }
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, BindCardNotifyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
