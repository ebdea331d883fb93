/*
 * Fetches a method article's detail and its share data, each as an Observable built on
 * RetrofitUtils.apiService. Both chains do their network work on the io scheduler and deliver
 * results on the Android main thread, so a presenter can subscribe and update views directly.
 */
package net.sylazo.k12.model.method

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.method.MethodDetailContract
import net.sylazo.k12.model.bean.MethodDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class MethodDetailModel : MethodDetailContract.Model {

    /**
     * The content type is fixed to "article"; only the course id changes between calls.
     */
    override fun share(courseid: Int): Observable<BaseBean<ShareBean>> {
        return RetrofitUtils.apiService
                .shareCourse(courseid, "article")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    companion object {
        /**
         * Each call builds a new instance; the model keeps no fields, so instances are
         * interchangeable.
         */
        fun newInstance(): MethodDetailModel {
            return MethodDetailModel()
        }
    }

    override fun getMethodDetail(id: Int): Observable<BaseBean<MethodDetailBean>> {
        return RetrofitUtils.apiService.getMethodDetail(
                id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
