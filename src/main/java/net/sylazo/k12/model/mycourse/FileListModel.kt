/*
 * Fetches the file data for one id through RetrofitUtils.apiService, with the request on the io
 * scheduler and the result delivered on the main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.FileListContract
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class FileListModel : FileListContract.Model {
    companion object {
        /**
         * Each call builds a new, stateless instance.
         */
        fun newInstance(): FileListModel {
            return FileListModel()
        }
    }

    /**
     * The result is one FileBean wrapped in BaseBean, not a List like the other list models
     * return.
     */
    override fun getFileList(id: Int): Observable<BaseBean<FileBean>> {
        return RetrofitUtils.apiService.getFileList(
                id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
