/*
 * Implements the course screen's contract model. Most methods are single Retrofit calls that
 * subscribe on the IO scheduler and deliver on the Android main thread. The class also owns one
 * AMap location client, which each new location request replaces. It resolves province, city and
 * area names to region ids by combining up to three lookups. It downloads an update APK through
 * CDownload, reporting percent progress to an UpdateListener.
 */
package net.sylazo.k12.model.main

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.zero.cdownload.CDownload
import com.zero.cdownload.config.CDownloadConfig
import com.zero.cdownload.config.ConnectConfig
import com.zero.cdownload.config.ThreadPoolConfig
import com.zero.cdownload.listener.CDownloadListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.io.File

import net.sylazo.k12.contract.main.CourseNewFragmentContract
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.model.bean.RegionIdBean
import net.sylazo.k12.model.bean.UpdateBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.bean.CouponBean2
import net.sylazo.k12.sdk.bean.LocalRegionBean
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.utils.ApkUtils
import net.sylazo.k12.sdk.utils.AppUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.ui.splash.UpdateListener

class CourseNewFragmentModel : CourseNewFragmentContract.Model {

    /**
     * Holds the only live location client. getLocationData destroys the previous client before
     * replacing it, so repeated calls do not leave earlier clients running.
     */
    private var locationClient: AMapLocationClient? = null

    companion object {
        fun newInstance(): CourseNewFragmentModel {
            return CourseNewFragmentModel()
        }
    }

    /**
     * The nullable profile fields are handed to the API unchanged, so the model applies no
     * defaults for fields the caller leaves null.
     */
    override fun setPersonMessage(token: String, nickname: String?, gender: String?, grade: String?, region: String?): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService.setPersonMessage(token, nickname, gender, grade, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestCarouselList(): Observable<BaseBean<List<CarouselBean>>> {
        return RetrofitUtils
                .apiService
                .getCarouselList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A non-null listener starts a fresh continuous location session. A null listener only
     * destroys the current client, which is how callers stop updates.
     */
    override fun getLocationData(listener: AMapLocationListener?) {
        if (listener != null) {
            locationClient?.onDestroy()
            locationClient = AMapLocationClient(AppUtils.getApp())
            var option = AMapLocationClientOption()
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.isGpsFirst = false
            option.setHttpTimeOut(30000)
            // With once-location off, the client keeps reporting every 2000 ms to the same
            // listener until it is destroyed.
            option.interval = 2000
            option.isNeedAddress = true
            option.isOnceLocation = false
            option.isOnceLocationLatest = false
            // This protocol setting is a static call on the option class, not a field of this
            // option instance.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
            option.isSensorEnable = false
            option.isWifiScan = true
            option.isLocationCacheEnable = true
            locationClient?.setLocationOption(option)

            locationClient?.setLocationListener(listener)
            locationClient?.startLocation()
        } else {
            locationClient?.onDestroy()
        }
    }

    override fun queryRegionId(province: String?, city: String?, area: String?): Observable<LocalRegionBean> {
        // Municipalities are looked up without the "市" suffix
        var newProvince = province;
        if (newProvince == "北京市") {
            newProvince = "北京"
        }
        if (newProvince == "上海市") {
            newProvince = "上海"
        }
        if (newProvince == "天津市") {
            newProvince = "天津"
        }
        if (newProvince == "重庆市") {
            newProvince = "重庆"
        }

        // Each lookup is built with a level string ("1", "2" or "3") that goes with the province,
        // city or area name. The requests run only when the chosen observable below is subscribed.
        var provinceObservable = RetrofitUtils.apiService.getRegionIdByName(newProvince, "1")
        var cityObservable = RetrofitUtils.apiService.getRegionIdByName(city, "2")
        var areaObservable = RetrofitUtils.apiService.getRegionIdByName(area, "3")
        // The deepest non-empty name picks how many lookups are combined. A non-empty area always
        // combines all three requests, even if the city is empty. A non-empty city without an area
        // combines two. Otherwise only the province is queried.
        var localRegionBean: Observable<LocalRegionBean> = when {
            (!area.isNullOrEmpty()) -> Observable.combineLatest(provinceObservable, cityObservable, areaObservable, Function3<BaseBean<RegionIdBean>, BaseBean<RegionIdBean>, BaseBean<RegionIdBean>, LocalRegionBean> { t1, t2, t3 ->
                var localRegionBean = LocalRegionBean()
                // A level whose response has error set is left at the bean's defaults, so the
                // caller can get a partially filled bean instead of a failure.
                if (!t1.error) {
                    localRegionBean.provinceId = t1.data.id
                    // The name stored is the caller's original province, not the trimmed one sent
                    // to the server. For example, a province ending in the suffix is stored with
                    // it while its id comes from the shortened query.
                    localRegionBean.provinceName = province
                }

                if (!t2.error) {
                    localRegionBean.cityId = t2.data.id
                    localRegionBean.cityName = city
                }

                if (!t3.error) {
                    localRegionBean.areaId = t3.data.id
                    localRegionBean.areaName = area
                }
                return@Function3 localRegionBean;
            })

            (!city.isNullOrEmpty()) -> Observable.combineLatest(provinceObservable, cityObservable, BiFunction<BaseBean<RegionIdBean>, BaseBean<RegionIdBean>, LocalRegionBean> { t1, t2 ->
                var localRegionBean = LocalRegionBean()
                if (!t1.error) {
                    localRegionBean.provinceId = t1.data.id
                    localRegionBean.provinceName = province
                }

                if (!t2.error) {
                    localRegionBean.cityId = t2.data.id
                    localRegionBean.cityName = city
                }
                return@BiFunction localRegionBean;
            })
            else -> provinceObservable.flatMap {
                var localRegionBean = LocalRegionBean()
                if (!it.error) {
                    localRegionBean.provinceId = it.data.id
                    localRegionBean.provinceName = province
                }
                return@flatMap Observable.just(localRegionBean)
            }
        }

        // subscribeOn here moves all the combined Retrofit requests onto the IO scheduler. Only
        // the final bean is delivered on the main thread.
        return localRegionBean.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestCategoryData(): Observable<BaseBean<List<CategoryBean>>> {
        return RetrofitUtils
                .apiService
                .getCourseCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestRegionData(): Observable<BaseBean<List<RegionBean>>> {
        return RetrofitUtils
                .apiService
                .getRegionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestGradeData(): Observable<BaseBean<List<GradeBean>>> {
        return RetrofitUtils
                .apiService
                .getGradeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestUpdateInfo(): Observable<BaseBean<UpdateBean>> {
        return RetrofitUtils
                .apiService
                .checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCoupon(): Observable<BaseBean<CouponBean2>> {
        return RetrofitUtils
                .apiService
                .getCoupon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun confirmCoupon(id: String): Observable<BaseBean<List<CouponBean>>> {
        return RetrofitUtils
                .apiService
                .confirmCoupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun downloadUpdateApk(url: String, path: String, listener: UpdateListener) {
        // The downloader is configured again on every call. It caches into the APK directory, uses
        // connect and read timeouts of 10000 and 20000, and uses an IO pool of 4 core and up to
        // 100 threads.
        var config: CDownloadConfig = CDownloadConfig.build()
                .setDiskCachePath(ApkUtils.APK_FILE_PATH.absolutePath)
                .setConnectConfig(ConnectConfig.build().setConnectTimeOut(10000).setReadTimeOut(20000))
                .setIoThreadPoolConfig(ThreadPoolConfig.build().setCorePoolSize(4).setMaximumPoolSize(100)
                        .setKeepAliveTime(60))
        CDownload.getInstance().init(config);
        CDownload.getInstance().create(url, object : CDownloadListener {
            override fun onPreStart() {
                LogUtils.d("updater", "onPreStart")
            }

            override fun onProgress(maxSIze: Long, currentSize: Long) {
                // Progress is computed in Long before narrowing to Int, so large byte counts do
                // not overflow. For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                listener.onUpdateListener((currentSize * 100 / maxSIze).toInt(), false)
            }

            override fun onComplete(localFilePath: String) {
                LogUtils.d("updater", "onComplete localFilePath:$localFilePath")
                var losFile = File(localFilePath)
                var pathUrl = File(path)
                // The finished file is renamed onto the caller's path, so any file already there
                // is deleted first to clear the target.
                if (pathUrl.exists()) {
                    pathUrl.delete()
                }
                losFile.renameTo(pathUrl);
                // Completion is reported as 100 with the finished flag set, after the rename.
                listener.onUpdateListener(100, true)
            }

            override fun onError(errorMessage: String) {
                // Errors are also reported as 100 and finished, with an extra true argument that
                // the completion path does not pass. The listener tells the two outcomes apart by
                // that argument.
                listener.onUpdateListener(100, true, true)
            }

            override fun onCancel() {
                LogUtils.d("updater", "onCancel")
            }
        })
        // The download is keyed by its URL, so start uses the same URL that create registered the
        // listener under.
        CDownload.getInstance().start(url)
    }

}
