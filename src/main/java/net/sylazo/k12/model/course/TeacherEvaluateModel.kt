/*
 * Fetches one page of a teacher's evaluations through the shared Retrofit API service. It
 * subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.TeacherEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * @desc   ：teacher_evaluate
 */
class TeacherEvaluateModel : TeacherEvaluateContract.Model {
    /**
     * type "comment" gives the good evaluations only, "all" every one.
     */
    override fun getEvaluateList(teacherid: Int, page: Int, type: String): Observable<BaseBean<List<EvaluateBean>>> {
        // Network work runs on the IO pool; observeOn moves results and errors to the main thread,
        // where views may be touched.
        return RetrofitUtils.apiService.getEvaluateList(teacherid, page, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        /**
         * Returns a new model on each call; nothing is cached.
         */
        fun newInstance(): TeacherEvaluateModel {
            return TeacherEvaluateModel()
        }
    }
}
