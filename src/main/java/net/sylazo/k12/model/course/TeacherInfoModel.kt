/*
 * Fetches a teacher's detail by id through the shared Retrofit API service, doing the request on
 * the IO scheduler and delivering the result on the Android main thread.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.TeacherContract
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * @desc   ：teacher_info
 */
class TeacherInfoModel : TeacherContract.Model {

    override fun getTeacherInfo(teacherid: Int): Observable<BaseBean<TeacherInfoBean>> {
        // The id goes to the API as an Int; no token is sent with this request.
        return RetrofitUtils.apiService.getTeacherInfo(teacherid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): TeacherInfoModel {
            return TeacherInfoModel()
        }
    }
}
