package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.MyAllyListContract
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of the paged ally list; type 1 diamond, 2 gold, 3 silver.
 */
class MyAllyListModel : MyAllyListContract.Model {

    companion object {
        fun newInstance(): MyAllyListModel = MyAllyListModel()
    }

    override fun requestAllyList(type: Int, page: Int): Observable<BaseBean<List<MyAllyListBean>>> {
        return RetrofitUtils.apiService.getMyALlyList(SpUtils.getToken(), type.toString(), page.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
