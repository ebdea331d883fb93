/*
 * Loads one page of a teacher's course list, subscribing on the IO scheduler and observing on the
 * Android main thread.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.PrimaryCourseContract
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * @desc   ：teacher_classes
 */
class PrimaryCourseModel : PrimaryCourseContract.Model {
    override fun getPrimaryCourseList(teacherid: Int, page:Int): Observable<BaseBean<List<TeacherCourseListBean>>> {
        // The middle argument is always "all"; only the teacher id and page vary.
        return RetrofitUtils.apiService.getPrimaryCourseList(teacherid,"all",page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        /**
         * Creates a fresh instance on each call; nothing is cached.
         */
        fun newInstance(): PrimaryCourseModel {
            return PrimaryCourseModel()
        }
    }
}
