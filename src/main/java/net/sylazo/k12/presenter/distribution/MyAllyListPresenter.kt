/*
 * Loads the paged list of downlines for a given type. mPage is the only state and lives across
 * calls: a refresh restarts it so the request asks for page 1, and each later call asks for the
 * following page. The list or null goes to bindAllyList together with isRefresh, so the view knows
 * whether the call began from page 1.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.MyAllyListContract
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.model.distribution.MyAllyListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * @Description : 获取我的下线列表 presenter
 *
 */
class MyAllyListPresenter : MyAllyListContract.Presenter() {

    companion object {
        fun newInstance(): MyAllyListPresenter = MyAllyListPresenter()
    }

    /**
     * This is the last page requested, and 0 means none yet. Trace: a refresh goes from 0 to page
     * 1, and the next two calls ask for 2 and 3. If page 3 errors, mPage returns to 2, so the next
     * call asks for 3 again.
     */
    private var mPage = 0

    /**
     * 获取我的下线列表 presenter
     * @param type Int 下线类型
     * @param isRefresh 是否从第一页重新加载
     */
    override fun getAllyList(type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 0
        }
        // The page advances before the request and steps back on error, so the next call asks for
        // the failed page again.
        mPage++

        mRxManager?.register(mIModel?.requestAllyList(type, mPage)
                ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                // Only the List type is checked here, not the element type.
                                mIView?.bindAllyList(baseBean.data as List<MyAllyListBean>, isRefresh)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mIView?.bindAllyList(null, isRefresh)
                            }
                        } else {
                            // Unlike onError, null data or a failed cast leaves mPage advanced, so
                            // the next call moves on to the following page.
                            mIView?.bindAllyList(null, isRefresh)
                        }
                    }

                    override fun onError() {
                        mPage--
                        mIView?.bindAllyList(null, isRefresh)
                    }
                })))
    }

    override fun onStart() {

    }

    override fun getModel(): MyAllyListContract.Model {
        return MyAllyListModel.newInstance()
    }

}
