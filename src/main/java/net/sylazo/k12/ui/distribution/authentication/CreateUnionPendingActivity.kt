/*
 * Static screen telling the user a union request is awaiting review; it sets the title and the
 * right-hand label, and both the back icon and the right-hand text only close the screen.
 */
package net.sylazo.k12.ui.distribution.authentication

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_createunion_pending.*
import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity

/**
 * Desc: 联王等待审核
 */
class CreateUnionPendingActivity : BaseCompatActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_createunion_pending
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "我的联盟"
        tvRight.text = "关闭"

        ivBack.setOnClickListener { finish() }

        tvRight.setOnClickListener { finish() }
    }

}
