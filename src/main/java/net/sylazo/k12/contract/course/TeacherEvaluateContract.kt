package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe  teacher评价
 */

interface TeacherEvaluateContract {

    /**
     * Fragment view that receives one page of a teacher's evaluations, or null when the request
     * failed.
     */
    interface View : IBaseFragment {
        fun setData(list: List<EvaluateBean>?)
    }


    interface Model : IBaseModel {
        /**
         * type is a non-null String passed through to select which evaluations are requested.
         */
        fun getEvaluateList(teacherid: Int, page: Int,type: String): Observable<BaseBean<List<EvaluateBean>>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getEvaluateList(teacherid: Int, page: Int,type: String)
    }

}
