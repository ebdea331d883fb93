/*
 * Loads a study task and reports progress for it through RetrofitUtils.apiService, with both
 * requests subscribed on the io scheduler and delivered on the Android main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.mycourse.StudyContract
import net.sylazo.k12.model.bean.ProgressBean
import net.sylazo.k12.model.bean.StudyBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class StudyModel : StudyContract.Model {
    /**
     * task_id and time are sent unchanged, and nothing here sets the unit of time.
     */
    override fun commitProgress(task_id: Int, time: Int): Observable<BaseBean<ProgressBean>> {
        return RetrofitUtils.apiService.commitProgress(task_id, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStudy(task_id: Int): Observable<BaseBean<StudyBean>> {
        return RetrofitUtils.apiService.getStudy(task_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        fun newInstance(): StudyModel {
            return StudyModel()
        }
    }
}
