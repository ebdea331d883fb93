/*
 * Wraps the paged question-list request of RetrofitUtils.apiService, moving the subscription onto
 * the io scheduler and delivery onto the Android main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.mycourse.QuestionListContract
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class QuestionListModel : QuestionListContract.Model {

    /**
     * Both id and page go straight to the service, so the numbering of pages is decided there, not
     * here.
     */
    override fun getQuestionList(id: Int, page: Int): Observable<BaseBean<List<QuestionListBean>>> {
        return RetrofitUtils.apiService.getQuestionList(id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        fun newInstance(): QuestionListModel {
            return QuestionListModel()
        }
    }
}
