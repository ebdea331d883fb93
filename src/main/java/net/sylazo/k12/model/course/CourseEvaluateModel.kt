/*
 * Loads one page of a course's evaluations from the API service, subscribing on the IO scheduler
 * and delivering results on the Android main thread.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.CourseEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * 课程评价
 */
class CourseEvaluateModel : CourseEvaluateContract.Model {
    override fun getCourseEvaluate(courseid: String, page: Int): Observable<BaseBean<List<EvaluateBean>>> {
        // The third argument is always "all"; only the course id and page vary.
        return RetrofitUtils
            .apiService
            .getCourseEvaluate(courseid, page, "all")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
