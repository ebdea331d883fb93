/*
 * Personal info screen. The rows for avatar, nickname, grade and addresses each start their own
 * editing screen. onResume asks the presenter for the user info with the stored token, so edits
 * made on those screens appear on return. getUserInfo fills the views and keeps the avatar URL for
 * ChangeHeadActivity. setPersonMessage reloads the info, and getUserInfoErro closes the screen.
 */
package net.sylazo.k12.ui.mine.set

import android.content.Intent
import android.os.Bundle

import kotlinx.android.synthetic.main.activity_set.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.set.SetContract
import net.sylazo.k12.model.bean.UserInfoBean
import net.sylazo.k12.presenter.mine.set.SetPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.mine.address.AddrMangerActivity

/**
 * Personal info: avatar, nickname, grade and delivery addresses; each row opens its editor and the
 * info is read again when the screen comes back.
 */
class SetActivity : BaseMVPCompatActivity<SetContract.Presenter, SetContract.Model>(), SetContract.View {

    /**
     * The last avatar URL received. It stays null until the first reply and is passed on as it is.
     */
    private var mAvatar: String? = null

    override fun getLayoutId(): Int = R.layout.activity_set

    override fun initPresenter(): BasePresenter<*, *> = SetPresenter.getInstance()

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "个人信息"
        ivBack.setOnClickListener { finish() }
        rlHead.setOnClickListener {
            startActivity(Intent(this, ChangeHeadActivity::class.java).putExtra("avatar", mAvatar))
        }
        rlName.setOnClickListener {
            // The nickname currently displayed is passed on as "name".
            startActivity(Intent(this, ChangeUserNameActivity::class.java).putExtra("name", tvName.text.toString()))
        }
        rlGrade.setOnClickListener { startActivity(Intent(this, SelectGradeTwoActivity::class.java)) }
        rlAddress.setOnClickListener { startActivity(Intent(this, AddrMangerActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, so this single call covers both the first load and
        // reloads.
        mPresenter.getUserInfo(SpUtils.getToken())
    }

    override fun getUserInfo(userInfoBean: UserInfoBean) {
        mAvatar = userInfoBean.avatar
        GlideUtils.showCircleImage(this, userInfoBean.avatar, R.mipmap.ic_head_default, ivAvatar)
        tvName.text = userInfoBean.nickname
        tvGrade.text = userInfoBean.grade
    }

    override fun setPersonMessage() {
        mPresenter.getUserInfo(SpUtils.getToken())
    }

    override fun getUserInfoErro() {
        // A failed load closes the screen.
        finish()
    }
}
