/*
 * Contract for an activity listing courses by a type string and a page number. setData accepts a
 * nullable list, so an empty or missing result must be handled, and the View also exposes
 * finishActivity alongside it.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface MyCourseListContract {

    interface Model : IBaseModel {
        fun getMyCourseList(type: String, page: Int) : Observable<BaseBean<List<MyCourseBean>>>
    }

    interface View : IBaseActivity {
        fun finishActivity()
        fun setData(datas: List<MyCourseBean>?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getMyCourseList(type: String, page: Int)
    }

}
