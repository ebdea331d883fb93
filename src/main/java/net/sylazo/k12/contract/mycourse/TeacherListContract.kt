/*
 * Contract for an activity listing teachers for a course and submitting an evaluation of one. The
 * course id is a String in getTeacherList but an Int in commitEvaluate, so callers must convert
 * between them.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.EvaluateResultBean
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface TeacherListContract {

    interface Model : IBaseModel {
        fun getTeacherList(courseid: String) : Observable<BaseBean<List<TeacherListBean>>>
        /**
         * Takes four integer values, rb1 to rb4, plus a content text. The View's afterCommit
         * receives the resulting EvaluateResultBean.
         */
        fun commitEvaluate(teacherid: Int, courseid: Int, rb1: Int, rb2: Int, rb3: Int, rb4: Int, content: String) : Observable<BaseBean<EvaluateResultBean>>
    }

    interface View : IBaseActivity {
        fun afterCommit(bean: EvaluateResultBean)
        fun setData(list: List<TeacherListBean>)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getTeacherList(courseid: String)
        abstract fun commitEvaluate(teacherid: Int, courseid: Int, rb1: Int, rb2: Int, rb3: Int, rb4: Int, content: String)
    }

}
