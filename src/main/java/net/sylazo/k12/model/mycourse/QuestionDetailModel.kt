/*
 * Wraps the question-detail request of RetrofitUtils.apiService so that the call is subscribed on
 * the RxJava io scheduler and its result reaches subscribers on the Android main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.mycourse.QuestionDetailContract
import net.sylazo.k12.model.bean.QuestionDetailBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class QuestionDetailModel : QuestionDetailContract.Model {

    /**
     * The id is passed through unchanged, and any error reaches the subscriber's onError on the
     * main thread.
     */
    override fun getDetail(id: Int): Observable<BaseBean<QuestionDetailBean>> {
        return RetrofitUtils.apiService
                .getQuestionDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        fun newInstance(): QuestionDetailModel {
            return QuestionDetailModel()
        }
    }
}
