/*
 * Contract for an activity that loads study data for a task_id and commits progress for it with an
 * integer time. The View gets the StudyBean, the ProgressBean after a commit, or a quitActivity
 * call to leave the screen.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.ProgressBean
import net.sylazo.k12.model.bean.StudyBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface StudyContract {

    interface Model : IBaseModel {
        fun getStudy(task_id: Int) : Observable<BaseBean<StudyBean>>
        fun commitProgress(task_id: Int, time: Int) : Observable<BaseBean<ProgressBean>>
    }

    interface View : IBaseActivity {
        fun quitActivity()
        fun setData(bean: StudyBean)
        fun commitSuccess(bean: ProgressBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getStudy(task_id: Int)
        abstract fun commitProgress(task_id: Int, time: Int)
    }

}
