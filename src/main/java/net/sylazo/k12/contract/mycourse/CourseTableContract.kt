/*
 * Contract for an activity showing CourseTableBean entries for one course. The Model fetches them
 * by integer courseid as an Observable BaseBean list, and the View receives the bare list through
 * setData.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface CourseTableContract {

    interface Model : IBaseModel {
        fun getTableList(courseid: Int) : Observable<BaseBean<List<CourseTableBean>>>
    }

    interface View : IBaseActivity {
        fun setData(datas: List<CourseTableBean>)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getTableList(courseid: Int)
    }

}
