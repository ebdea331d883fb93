/*
 * Loads one method's detail and its share data by id through the model. Each subscription is
 * handed to mRxManager and wrapped by createObserver. The view hears back only when the response
 * carries data. getMethodDetail uses non-null assertions on mRxManager, mIModel and mIView. share
 * uses safe calls, so it quietly does nothing if any of these are unset.
 */
package net.sylazo.k12.presenter.method

import net.sylazo.k12.contract.method.MethodDetailContract
import net.sylazo.k12.model.bean.MethodDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.method.MethodDetailModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class MethodDetailPresenter : MethodDetailContract.Presenter() {


    companion object {
        fun newInstance() = MethodDetailPresenter()
    }


    override fun onStart() {
    }

    override fun getModel(): MethodDetailContract.Model = MethodDetailModel.newInstance()


    override fun getMethodDetail(id: Int) {
        mRxManager!!.register(mIModel!!.getMethodDetail(id).subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // The payload is cast to MethodDetailBean, and a response without data leaves
                    // the view unchanged.
                    mIView!!.setDatas(baseBean.data as MethodDetailBean)
                }
            }

            override fun onError() {
            }

        })))
    }

    override fun share(id: Int) {
        mRxManager?.register(mIModel?.share(id)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // The payload is cast to ShareBean and passed to the view's share method.
                    val shareBean = baseBean.data as ShareBean
                    mIView?.share(shareBean)
                }
            }

            override fun onError() {

            }

        })))
    }




}
