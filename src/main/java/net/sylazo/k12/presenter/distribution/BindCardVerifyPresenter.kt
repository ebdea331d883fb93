/*
 * Sends a verification code for card binding and checks the code the user enters. getCode blocks
 * repeat requests with the enable flag. The flag is cleared when a request starts and set again
 * when the countdown that follows a successful request completes, or right away when the request
 * fails. verifyInfo reports the server's answer to the view as a boolean.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.BindCardVerifyContract
import net.sylazo.k12.model.distribution.BindCardVerifyModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.ToastUtils

class BindCardVerifyPresenter : BindCardVerifyContract.Presenter() {
    /**
     * Length passed to waitTime and also the base from which the remaining seconds shown to the
     * view are worked out.
     */
    private var mCount = 60L//1分钟
    /**
     * While false, getCode ignores calls, so only one request or countdown runs at a time.
     */
    private var enable = true

    override fun getCode() {
        if (enable) {
            enable = false
            mRxManager?.register(
                    mIModel?.requestCode()?.subscribeWith(createObserver(object : HttpCallback() {
                        override fun onNext(baseBean: BaseBean<*>) {
                            // Each tick l is shown as mCount - l - 1, so with mCount 60 tick 0
                            // shows 59 and tick 59 shows 0.
                            mRxManager?.compositeDisposable?.add(mIModel.waitTime(mCount)
                                    .subscribe(
                                            { l ->
                                                mIView?.updateSecond(mCount - l - 1)
                                            },
                                            { e ->
                                                e.printStackTrace()
                                            },
                                            {
                                                // Completion of the countdown allows a new code to
                                                // be requested.
                                                enable = true
                                            }
                                    )
                            )
                        }

                        override fun onError() {
                            // Resetting the flag here lets the user retry at once instead of
                            // waiting out a countdown that never started.
                            enable = true
                            ToastUtils.showToast("获取验证码失败，请稍后重试")
                        }


                    }))
            )
        }
    }


    override fun verifyInfo(code: String) {
        mRxManager?.register(
                mIModel?.requestVerifyResult(code)?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // Any response that reaches onNext counts as a passed verification.
                        mIView?.showVerifyResult(true)
                    }

                    override fun onError() {
                        mIView?.showVerifyResult(false)
                    }
                }))
        )
    }


    override fun onStart() {}

    companion object {
        fun newInstance() = BindCardVerifyPresenter()
    }

    override fun getModel(): BindCardVerifyContract.Model = BindCardVerifyModel.newInstance()
}
