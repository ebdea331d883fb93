/*
 * Declares the model, view and presenter roles for a method detail screen. The Model returns
 * Observable streams wrapped in BaseBean. The Presenter's methods return nothing. The View
 * receives the unwrapped MethodDetailBean or ShareBean.
 */
package net.sylazo.k12.contract.method

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MethodDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface MethodDetailContract {

    interface Model : IBaseModel {
        fun getMethodDetail(id: Int) : Observable<BaseBean<MethodDetailBean>>
        /**
         * Names its parameter courseid, while the Presenter's share takes id.
         */
        fun share(courseid: Int) : Observable<BaseBean<ShareBean>>
    }

    interface View : IBaseActivity {
        fun setDatas(bean: MethodDetailBean)
        fun share(bean: ShareBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getMethodDetail(id: Int)
        abstract fun share(id: Int)
    }
}
