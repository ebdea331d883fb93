/*
 * Contract for an activity loading a single FileBean by integer id. Unlike the list contracts, the
 * Model's Observable wraps one bean, not a list, and the View receives it through setData.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface FileListContract {

    interface Model : IBaseModel {
        fun getFileList(id: Int) : Observable<BaseBean<FileBean>>
    }

    interface View : IBaseActivity {
        fun setData(bean: FileBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getFileList(id: Int)
    }

}
