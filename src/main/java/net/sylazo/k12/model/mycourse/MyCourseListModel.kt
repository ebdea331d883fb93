/*
 * Loads one page of the user's courses of a given type, with the network call on the io scheduler
 * and results emitted on the main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.MyCourseListContract
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class MyCourseListModel : MyCourseListContract.Model {
    /**
     * type and page are forwarded unchanged; since this model holds no fields, the caller keeps
     * all paging state.
     */
    override fun getMyCourseList(type: String, page: Int): Observable<BaseBean<List<MyCourseBean>>> {
        return RetrofitUtils.apiService.getMyCourseList(
                type, page
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): MyCourseListModel {
            return MyCourseListModel()
        }
    }
}
