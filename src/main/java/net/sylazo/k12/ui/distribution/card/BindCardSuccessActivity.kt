/*
 * Confirms a bound card, using the extras that newInstance sets. It shows the bank's large image,
 * shows the bank name only when no icon matches it, and shows the number masked by BankCardUtils.
 * Each run of initView also posts NotifyBindCardSuccess on RxBus for listeners elsewhere.
 */
package net.sylazo.k12.ui.distribution.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_bind_card_success.*
import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.BankCardUtils

/**
 *Desc: 绑卡成功页
 */
class BindCardSuccessActivity : BaseCompatActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_card_success
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "绑定成功"

        ivCard.setImageResource(BankCardUtils.getBankBigImgByName(intent.getStringExtra("bank_name")))
        // The name is written as text only when the icon lookup gives no positive resource id for
        // it.
        if (BankCardUtils.getBankIconByName(intent.getStringExtra("bank_name")) <= 0) {
            tvBankName.text = intent.getStringExtra("bank_name")
        }
        tvBankNum.text = BankCardUtils.getHiddenBankNum(intent.getStringExtra("bank_num"))

        ivBack.setOnClickListener { finish() }

        tvComplete.setOnClickListener {
            finish()
        }
        RxBus.get().send(Event.NotifyBindCardSuccess())
    }

    companion object {
        fun newInstance(context: Context, bankName: String, bankNum: String) {
            val intent = Intent(context, BindCardSuccessActivity::class.java)
            // These keys must match the ones initView reads, or the image, name and number lookups
            // get null.
            intent.putExtra("bank_name", bankName)
            intent.putExtra("bank_num", bankNum)
            context.startActivity(intent)
        }
    }
}
