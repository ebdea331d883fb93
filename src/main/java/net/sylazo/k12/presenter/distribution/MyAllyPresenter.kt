/*
 * Fetches the user's alliance summary in a single request and hands it to bindMyAllyData. It keeps
 * no state and onStart does nothing, so the request can be repeated at any time. Null is passed
 * for missing data, data of the wrong type or a failed request.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.MyAllyContract
import net.sylazo.k12.model.bean.MyAllyBean
import net.sylazo.k12.model.distribution.MyAllyModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * @Description : 获取我的同盟 presenter
 *
 */
class MyAllyPresenter : MyAllyContract.Presenter() {

    companion object {
        fun newInstance(): MyAllyPresenter = MyAllyPresenter()
    }

    override fun getModel(): MyAllyContract.Model {
        return MyAllyModel.newInstance()
    }

    override fun onStart() {

    }

    /**
     *  获取我的同盟
     */
    override fun getMyAllyData() {
        // The request is skipped entirely when mRxManager is null, and then the view gets no
        // callback.
        mRxManager?.register(mIModel?.requestMyAlly()
                ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                // If data is not a MyAllyBean, the cast throws, and the catch
                                // below reports null.
                                mIView?.bindMyAllyData(baseBean.data as MyAllyBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mIView?.bindMyAllyData(null)
                            }

                        } else {
                            mIView?.bindMyAllyData(null)
                        }
                    }

                    override fun onError() {
                        mIView?.bindMyAllyData(null)
                    }
                })))
    }
}
