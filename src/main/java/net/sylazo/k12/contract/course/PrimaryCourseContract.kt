/*
 * Declares the contract for one teacher's course list shown in a fragment: the Presenter passes an
 * integer teacher id and a page to the Model, which returns that page of TeacherCourseListBean in
 * a BaseBean, and the View receives the list, possibly null.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 教师单独课程列表
 */

interface PrimaryCourseContract {

    interface View :  IBaseFragment {
        fun setData(list: List<TeacherCourseListBean>?)
    }


    interface Model : IBaseModel {
        fun getPrimaryCourseList(teacherid: Int, page: Int): Observable<BaseBean<List<TeacherCourseListBean>>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getPrimaryCourseList(teacherid: Int, page: Int)
    }

}
