/*
 * Queries the payment result for sn and passes non-null response data to the view as a
 * PayResultBean.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.PayResultContract
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.model.mycourse.PayResultModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class PayResultPresenter : PayResultContract.Presenter() {

    override fun getModel(): PayResultContract.Model {
        return PayResultModel.newInstance()
    }

    override fun onStart() {
    }

    override fun getPayResult(sn: String) {
        // With these safe calls, a null mRxManager skips the whole expression, so the argument is
        // never evaluated and no request starts. A null mIModel makes the chain yield null, which
        // is what register then receives.
        mRxManager?.register(
            mIModel?.getPayResult(sn)
                ?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            mIView?.setData(baseBean.data as PayResultBean)
                        }
                    }

                    override fun onError() {

                    }
                }))
        )
    }

    companion object {
        fun newInstance(): PayResultPresenter {
            return PayResultPresenter()
        }
    }
}
