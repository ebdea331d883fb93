/*
 * Fetches the teachers for a course and submits an evaluation of one teacher via
 * RetrofitUtils.apiService. Both calls subscribe on the io scheduler and observe on the Android
 * main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.mycourse.TeacherListContract
import net.sylazo.k12.model.bean.EvaluateResultBean
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class TeacherListModel : TeacherListContract.Model {
    /**
     * Here courseid is a String, while commitEvaluate takes it as an Int, so callers must convert
     * between the two.
     */
    override fun getTeacherList(courseid: String): Observable<BaseBean<List<TeacherListBean>>> {
        return RetrofitUtils.apiService.getTeacherList(courseid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The four rb values and content are forwarded in this order, with no range check.
     */
    override fun commitEvaluate(teacherid: Int, courseid: Int, rb1: Int, rb2: Int, rb3: Int, rb4: Int, content: String): Observable<BaseBean<EvaluateResultBean>> {
        return RetrofitUtils.apiService.commitEvaluate(teacherid, courseid, rb1, rb2, rb3, rb4, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): TeacherListModel {
            return TeacherListModel()
        }
    }
}
