/*
 * Activity that fills the title bar, shows the app version name and closes on the back icon.
 */
package net.sylazo.k12.ui.mine

import android.os.Bundle

import kotlinx.android.synthetic.main.activity_about_mine.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.AppUtils

/**
 * "About us": app name and version.
 */
class AboutMineActivity : BaseCompatActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_mine

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "关于我们"
        tvVersion.text = "版本 " + AppUtils.getAppVersionName()
        ivBack.setOnClickListener { finish() }
    }
}
