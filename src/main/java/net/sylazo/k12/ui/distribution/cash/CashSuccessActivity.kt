/*
 * Shows the withdrawal-success screen. It reads the "amount" extra from the launching intent,
 * shows it with a yuan sign, and shows an expected arrival date three days ahead in GMT+8. The
 * back icon closes the screen.
 */
package net.sylazo.k12.ui.distribution.cash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.ui.distribution.utils.NumberFormatUtils

class CashSuccessActivity : BaseCompatActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cash_success
    }

    override fun initView(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.tvTitle)!!
        title.text = "提现成功"
        val amount = findViewById<TextView>(R.id.tvAmount)!!
        // The amount comes from the "amount" extra set by newInstance and is passed through
        // NumberFormatUtils.keepTwoDecimals before the currency sign is prefixed.
        amount.text = "￥" + NumberFormatUtils.keepTwoDecimals(intent.getStringExtra("amount"))
        // Arrival is now plus 72 hours in GMT+8. For example, opening at 10:00 on the 1st shows
        // the 4th. The formatter below uses the same zone, so the printed day matches this
        // calendar.
        val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        cal.add(Calendar.HOUR, 72)
        val time = findViewById<TextView>(R.id.tvTime)!!
        val formater = SimpleDateFormat("yyyy-MM-dd")
        formater.timeZone = TimeZone.getTimeZone("GMT+8")
        time.text = "预计到账时间" + formater.format(cal.time)

        val ivBack = findViewById<ImageView>(R.id.ivBack)!!
        ivBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Builds the explicit intent that carries the amount read by initView and starts it from
         * the caller's context.
         */
        fun newInstance(context: Context, amount: String, time: String?) {
            val intent = Intent(context, CashSuccessActivity::class.java)
                .putExtra("amount", amount)
                .putExtra("time", time)
            context.startActivity(intent)
        }
    }
}
