/*
 * Exposes course-screen network requests as RxJava Observables for a caller that updates the UI.
 * Each method forwards its arguments to the shared API service and applies the same scheduler
 * pair, so network work runs on the IO scheduler and results reach subscribers on the Android main
 * thread. The model holds no state between calls, so the requests may be made in any order.
 */
package net.sylazo.k12.model.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.main.CourseChildFragmentContract
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class CourseChildFragmentModel: CourseChildFragmentContract.Model {


    override fun signUp(courseid: Int): Observable<BaseBean<SignUpBean>> {
        return RetrofitUtils.apiService.courseSignUp(courseid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The nullable id is passed straight through, so a null id reaches the API service unchanged.
     */
    override fun freeReceive(id: String?): Observable<BaseBean<FreeReceiveBean>> {
        return RetrofitUtils.apiService.freeReceive(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Returns a fresh instance on each call; the class has no fields, so separate instances behave
     * the same.
     */
    companion object {
        fun newInstance(): CourseChildFragmentModel = CourseChildFragmentModel()
    }

    /**
     * Only price is normalised: a null price is sent as an empty string, while page and every
     * other filter, null ones included, are forwarded as given.
     */
    override fun requestCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?, gradeId: String?, type: String?, categoryId: String?, teacherId: String?, price: String?): Observable<BaseBean<List<CourseListBean>>> {
        return RetrofitUtils.apiService.getCourseList(page, provinceId, cityId, areaId, gradeId, type, categoryId, teacherId, price ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike price in the list request, a null id here is forwarded without being replaced.
     */
    override fun getCoupon(id: String?): Observable<BaseBean<List<CouponBean>>> {
        return RetrofitUtils.apiService.getCoupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestCarouselList(): Observable<BaseBean<List<CarouselBean>>> {
        return RetrofitUtils.apiService.getCarouselList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun share(courseid: Int): Observable<BaseBean<ShareBean>> {
        return RetrofitUtils.apiService.shareMoney(courseid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
