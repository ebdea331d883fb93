/*
 * Declares the course evaluation contract: the Presenter takes a string course id and a page
 * number, the Model returns that page of EvaluateBean items inside a BaseBean, and the View
 * receives the list, which may be null.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 课程评价
 */

interface CourseEvaluateContract {

    interface View : IBaseActivity {
        fun setData(list : List<EvaluateBean>?)
    }


    interface Model : IBaseModel {
        fun getCourseEvaluate(courseid: String, page: Int): Observable<BaseBean<List<EvaluateBean>>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCourseEvaluate(courseid: String, page: Int)
    }

}
