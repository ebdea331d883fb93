/*
 * Requests the user's QR code data for the given roles through the model, registers the
 * subscription with mRxManager and passes the result to the view's bindMyData. The view gets null
 * for a missing payload, a payload of the wrong type or a failed request, so it has a single path
 * for every kind of failure.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.MyQrcodeContract
import net.sylazo.k12.model.bean.MyQrcodeBean
import net.sylazo.k12.model.distribution.MyQrcodeModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class MyQrcodePresenter: MyQrcodeContract.Presenter() {
    companion object {
        fun newInstance(): MyQrcodePresenter = MyQrcodePresenter()
    }

    override fun requestMyQrcode(roles: String) {
        mRxManager?.register(mIModel?.requestMyQrcode(roles)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    try {
                        // The cast throws if the payload is not a MyQrcodeBean, and the catch
                        // below turns that into a null result.
                        val bean = baseBean.data as  MyQrcodeBean
                        mIView?.bindMyData(bean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.bindMyData(null)
                    }
                } else {
                    mIView?.bindMyData(null)
                }
            }

            override fun onError() {
                mIView?.bindMyData(null)
            }

        })))
    }

    override fun getModel(): MyQrcodeContract.Model {
        return MyQrcodeModel.newInstance()
    }

    override fun onStart() {

    }
}
