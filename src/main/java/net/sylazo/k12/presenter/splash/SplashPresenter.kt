/*
 * Runs the splash screen's startup steps: each action asks the model for an Rx stream, registers
 * the subscription with mRxManager, and reports results back to the view. requestPermission tells
 * the view once the permission stream completes. skip calls the view's skip when the model's
 * skip(3000) stream emits. getDomain passes the two domain names from a DomainBean response to
 * setDomain.
 */
package net.sylazo.k12.presenter.splash

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.observers.DisposableObserver

import net.sylazo.k12.contract.splash.SplashContract
import net.sylazo.k12.model.bean.DomainBean
import net.sylazo.k12.model.splash.SplashModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class SplashPresenter : SplashContract.Presenter() {

    companion object {
        fun newInstance(): SplashPresenter {
            return SplashPresenter()
        }
    }

    override fun getModel(): SplashContract.Model {
        return SplashModel.newInstance()
    }

    override fun onStart() {
    }

    override fun requestPermission(mRxPermissions: RxPermissions) {

        // Each Permission result is ignored in onNext, so the view learns only that the checks
        // finished, not what was granted. An error ends the stream without afterCheckPermission
        // being called.
        mRxManager.register(mIModel.checkPermission(mRxPermissions)
                .subscribeWith(object : DisposableObserver<Permission>() {
                    override fun onComplete() {
                        mIView?.afterCheckPermission()
                    }

                    override fun onNext(t: Permission) {}

                    override fun onError(e: Throwable) {

                    }


                }))
    }

    override fun skip() {
        // The view's skip runs for each item the stream emits, and errors are only printed.
        mRxManager.register(mIModel.skip(3000).subscribe({
            mIView?.skip()
        },{
            it.printStackTrace()
        }))
    }

    override fun getDomain() {
        mRxManager.register(mIModel.getBaseDomain()
                .subscribeWith(createObserver(object : HttpCallback() {

                    override fun onNext(baseBean: BaseBean<*>) {
                        // A null data field leaves the view unchanged. The cast assumes
                        // getBaseDomain's payload is a DomainBean, and any other type would throw
                        // ClassCastException.
                        if (null != baseBean.data) {

                            val bean = baseBean.data as DomainBean
                            mIView.setDomain(bean.web_domainname, bean.tiku_domainname)

                        }

                    }

                    override fun onError() {

                    }
                })))
    }
}
