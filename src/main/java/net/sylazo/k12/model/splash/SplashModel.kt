/*
 * Supplies three independent async sources: a runtime permission request, a delay timer and a
 * request for the base domain. Each source delivers on the Android main thread, and the caller
 * decides which ones run and in what order.
 */
package net.sylazo.k12.model.splash

import android.Manifest

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import net.sylazo.k12.contract.splash.SplashContract
import net.sylazo.k12.model.bean.DomainBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class SplashModel : SplashContract.Model {

    /**
     * requestEach emits one Permission per listed permission, seven here, so a subscriber can
     * react to each grant or denial separately.
     */
    override fun checkPermission(mRxPermissions: RxPermissions): Observable<Permission> {
        return mRxPermissions.requestEach(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CAMERA)
    }

    /**
     * Flowable.timer emits a single 0L after delay milliseconds; for example, 2000 gives one item
     * after two seconds. It waits on the computation scheduler, and observeOn then moves the
     * emission to the main thread.
     */
    override fun skip(delay: Long): Flowable<Long> {
        return Flowable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The domain response arrives on the main thread.
     */
    override fun getBaseDomain(): Observable<BaseBean<DomainBean>> {
        return RetrofitUtils.apiService
                .getDomain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }
    companion object {

        fun newInstance(): SplashModel{
            return  SplashModel()
        }
    }
}
