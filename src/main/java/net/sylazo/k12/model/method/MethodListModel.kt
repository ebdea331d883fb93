/*
 * Loads one page of the method list for MethodListContract presenters, running the request on the
 * io scheduler and emitting the result on the main thread.
 */
package net.sylazo.k12.model.method

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.method.MethodListContract
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class MethodListModel : MethodListContract.Model {

    /**
     * The category is always "news"; only the page number varies, and the caller tracks which page
     * comes next.
     */
    override fun getMethodList(page: Int): Observable<BaseBean<List<MethodListBean>>> {
        return RetrofitUtils.apiService.getMethodList("news", page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): MethodListModel {
            return MethodListModel()
        }

    }
}
