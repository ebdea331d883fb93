package net.sylazo.k12.sdk.base.fragment

import android.content.Intent
import android.os.Bundle

import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * MVP Fragment基类：initUI 之前创建并绑定 presenter，销毁时解绑
 */
abstract class BaseMVPCompatFragment<P : BasePresenter<*, *>, M : IBaseModel> : BaseCompatFragment(),
    IBaseFragment, IBaseActivity {

    protected lateinit var mPresenter: P

    abstract fun initPresenter(): BasePresenter<*, *>

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        super.initData()
        mPresenter = initPresenter() as P
        val presenter = mPresenter as BasePresenter<Any, Any>
        presenter.attachMV(presenter.model, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::mPresenter.isInitialized) {
            mPresenter.detachMV()
        }
    }

    /** 对用户可见 */
    fun isVisiable(): Boolean = isResumed && !isHidden && userVisibleHint

    override fun showLoadingDialog() = showLoading()

    override fun showLoadingDialog(cancelable: Boolean) = showLoading(cancelable)

    override fun showLoadingDialog(cancelable: Boolean, msg: String?) = showLoading(cancelable, msg)

    override fun hideLoadingDialog() = dismissLoading()

    override fun startNewActivity(cls: Class<*>) {
        startActivity(Intent(mContext, cls))
    }

    override fun startNewActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(mContext, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun startNewActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(mContext, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }
}
