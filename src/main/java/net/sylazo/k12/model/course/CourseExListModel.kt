/*
 * Supplies category lists and filtered, paged course lists. Each request is subscribed on the IO
 * scheduler with results observed on the Android main thread, and the model holds no state.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.CourseExListContract
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class CourseExListModel : CourseExListContract.Model {

    /**
     * 课程分类列表
     */
    override fun requestCategoryData(): Observable<BaseBean<List<CategoryBean>>> {
        return RetrofitUtils.apiService.getCourseCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 课程列表
     */
    override fun requestCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?, gradeId: String?, type: String?, categoryId: String?, teacherId: String?, price: String?): Observable<BaseBean<List<CourseListBean>>> {
        // Filters other than price pass through as given, nulls included; a null price becomes an
        // empty string, so getCourseList always receives a non-null price.
        return RetrofitUtils.apiService.getCourseList(page, provinceId, cityId, areaId, gradeId, type, categoryId, teacherId, price?:"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
