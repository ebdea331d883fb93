/*
 * Declares the teacher profile contract: the Presenter fetches a TeacherInfoBean for an integer
 * teacher id through the Model and passes it, as a non-null value, to the activity View's setData.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 教师信息
 */

interface TeacherContract {

    interface View : IBaseActivity {
        fun setData(detailBean: TeacherInfoBean)
    }


    interface Model : IBaseModel {
        fun getTeacherInfo(teacherid: Int): Observable<BaseBean<TeacherInfoBean>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getTeacherInfo(teacherid: Int)
    }

}
