/*
 * Provides a base fragment that inflates the subclass layout, binds its views with ButterKnife and
 * registers itself on RxBus. Once the view exists, argument, data and UI hooks run in a fixed
 * order. Subclasses must supply getLayoutId and initUI, and may override getBundle and initData.
 * The attached Context is kept in mContext and mActivity for helpers such as the loading dialog,
 * which is built once and then reused.
 */
package net.sylazo.k12.sdk.base.fragment

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

import me.yokeyword.fragmentation.SupportFragment

import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.widgets.LoadingDialog

/**
 * Fragment基类
 */

abstract class BaseCompatFragment : SupportFragment() {
    protected lateinit var TAG: String
    @JvmField
    var mContext: Context? = null
    protected var mActivity: Activity? = null

    private var binder: Unbinder? = null

    protected var mLoadingDialog: LoadingDialog? = null

    val layoutView: View?
        get() = null

    protected abstract fun getLayoutId(): Int

    override fun onAttach(context: Context?) {
        mContext = context
        // The cast assumes the host is an Activity; any other non-null Context throws
        // ClassCastException here.
        mActivity = context as Activity?
        super.onAttach(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layoutView getter yields null, so the layout from getLayoutId is inflated without
        // attaching it to the container.
        return if (layoutView != null) {
            layoutView
        } else inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TAG = javaClass.simpleName
        // Binding runs before the hooks below so that views injected by ButterKnife are ready
        // inside getBundle, initData and initUI.
        binder = ButterKnife.bind(this, view)
        getBundle(arguments)
        RxBus.get().register(this)
        initData()
        initUI(view, savedInstanceState)
    }

    abstract fun initUI(view: View, savedInstanceState: Bundle?)

    /** Support 库的 Fragment 没有 requireView */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

    override fun onDestroyView() {
        super.onDestroyView()
        if (binder != null)
            binder!!.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in onViewCreated but removal waits until onDestroy, so the fragment
        // stays registered between onDestroyView and onDestroy.
        RxBus.get().unRegister(this)
    }

    open fun getBundle(bundle: Bundle?) {}

    open fun initData() {}

    override fun onBackPressedSupport(): Boolean {
        // Pops only when the back stack holds more than one entry; a count of 1 returns false so
        // the host handles back.
        return if (fragmentManager != null && fragmentManager!!.backStackEntryCount > 1) {
            pop()
            true
        } else {
            false
        }
    }

    /**
     * 弹出加载提示框
     *
     * @param cancelable
     */
    protected fun showLoading(cancelable: Boolean = true, message: String? = "加载中...") {
        // The dialog is created once; later calls reset its cancelable flag and message instead of
        // building a new dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(mContext, cancelable, message)
        } else {
            mLoadingDialog?.reset(cancelable, message)
        }
        mLoadingDialog?.show()
    }

    /**
     * 关闭加载提示框
     */
    protected open fun dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * 设置通知栏高度
     *
     * @param status_bar
     */
    fun setStatusBarHeight(status_bar: View?) {
        // Only above KitKat, that is API 20 and up, is the view's height set to the status bar
        // height; a null view is ignored.
        if (status_bar != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val layoutParams = status_bar.layoutParams
            layoutParams.height = ScreenUtils.getStatusBarHeight()
            status_bar.requestLayout()
        }
    }
}
