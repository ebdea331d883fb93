/*
 * Declares the contract for a filtered course list whose View extends IBaseView rather than an
 * activity or fragment base. The Presenter forwards the page and filter values to the Model and
 * gives the course list, or the category list, to the View, where either may be null.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

/**
 * @describe 课程列表
 */

interface CourseExListContract {

    interface View : IBaseView {

        fun bindCourseList(list: List<CourseListBean>?)
        fun setCategoryData(list: List<CategoryBean>?)
    }

    interface Model : IBaseModel {
        /**
         * teacherId has a default but sits before price, so a caller that leaves it out must pass
         * price as a named argument.
         */
        fun requestCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?
                              , gradeId: String?, type: String?, categoryId: String?, teacherId: String? = null, price: String?):
                Observable<BaseBean<List<CourseListBean>>>

        fun requestCategoryData(): Observable<BaseBean<List<CategoryBean>>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        /**
         * Takes the same filters as requestCourseList except teacherId, so no teacher filter can
         * be passed through this Presenter.
         */
        abstract fun getCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?
                                   , gradeId: String?, type: String?, categoryId: String?, price: String?)

        abstract fun getCategoryData()
    }

}
