/*
 * Loads the user's bank cards through the model and remembers which row is the default, so that a
 * tap on another row can ask the server to switch the default. getCardList has to run first,
 * because it fills mList and preDefPosition, and changeDefaultCard reads both by row position.
 * Each request is registered with mRxManager. The view gets null when the payload is missing or
 * the request fails.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.MyCardContract
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.distribution.MyCardModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.ToastUtils

class MyCardPresenter: MyCardContract.Presenter() {
    /**
     * Row index of the default card in mList. It starts at 0, is set while loading, and moves only
     * after the server accepts a change.
     */
    private var preDefPosition = 0
    override fun getModel(): MyCardContract.Model {
        return MyCardModel.newInstance()
    }

    companion object {
        fun newInstance(): MyCardPresenter = MyCardPresenter()
    }

    /**
     * Holds the cards from the last load; changeDefaultCard looks up card ids here by the view's
     * row position.
     */
    private var mList = mutableListOf<BankCardBean>()

    override fun onStart() {

    }

    override fun getCardList() {
        mRxManager?.register(mIModel?.requestCardList()?.subscribeWith(createObserver(object: HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    try {
                        var list = baseBean.data as List<BankCardBean>
                        // Each load replaces the list, so positions match the rows the view shows.
                        mList.clear()
                        mList.addAll(list)
                        if (list.isNotEmpty()) {
                            // If several cards carry the marker, the last one wins; markers at
                            // rows 1 and 3 leave preDefPosition at 3.
                            for (index in 0 until list.size) {
                                // is_true == "2" marks the default card
                                if ("2" == list[index].is_true) {
                                    preDefPosition = index
                                }
                            }
                        }
                        mIView?.bindCardList(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.bindCardList(null)
                    }
                } else {
                    mIView?.bindCardList(null)
                }
            }

            override fun onError() {
                mIView?.bindCardList(null)
            }
        })))
    }

    override fun changeDefaultCard(position: Int) {
        // Tapping the row that is already the default sends no request.
        if (position == preDefPosition) {
            return
        }
        mRxManager?.register(mIModel?.updateDefCard(mList[position].id!!)?.subscribeWith(createObserver(object : HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                // The old and new rows are passed before the field moves, so the view can update
                // both; with default 0 and a tap on row 2, the call is bindDefaultCard(0, 2) and
                // preDefPosition becomes 2.
                mIView?.bindDefaultCard(preDefPosition, position)
                preDefPosition = position
            }

            override fun onError() {
                // On failure preDefPosition stays as it was, so the old default stays tracked.
                ToastUtils.showToast("设置默认银行卡失败，请稍后重试")
            }
        })))
    }
}
