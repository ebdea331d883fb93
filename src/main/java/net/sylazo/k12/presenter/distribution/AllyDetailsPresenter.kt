/*
 * Loads the ally details for one id a page at a time and passes each result to the view. The
 * request is registered with mRxManager, and its callback hands the view either the parsed bean or
 * null, together with the caller's isRefresh flag. The only state kept between calls is mPage, the
 * last page number asked for.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.AllyDetailsContract
import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.model.distribution.AllyDetailsModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class AllyDetailsPresenter : AllyDetailsContract.Presenter() {

    /**
     * Starts at 0, meaning nothing has been asked for yet, so the first call requests page 1.
     */
    private var mPage = 0

    override fun getAllyDetails(id: String, isRefresh: Boolean) {
        // Refresh resets the counter so the increment below asks for page 1 again; otherwise,
        // after page 2 the next call asks for page 3.
        if (isRefresh) mPage = 0
        mPage++
        mRxManager?.register(
                mIModel?.requestAllyDetails(id, mPage)?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                // If data is not an AllyDetailsBean the cast throws, and the catch
                                // reports null to the view.
                                val bean: AllyDetailsBean = baseBean.data as AllyDetailsBean

                                mIView?.bindALlyDetails(bean, isRefresh)
                            } catch (e: Exception) {
                                e.printStackTrace()

                                mIView?.bindALlyDetails(null, isRefresh)
                            }

                        } else {
                            // Missing data reaches the view as null with the same isRefresh flag
                            // as a failed cast.
                            mIView?.bindALlyDetails(null, isRefresh)
                        }
                    }

                    override fun onError() {
                        // The failed page is asked for again by the next call.
                        mPage--
                        mIView?.bindALlyDetails(null, isRefresh)
                    }

                }))
        )
    }


    override fun onStart() {}

    companion object {
        fun newInstance() = AllyDetailsPresenter()
    }

    override fun getModel(): AllyDetailsContract.Model = AllyDetailsModel.newInstance()
}
