/*
 * Contract for an activity that lists messages by page, category and time, and opens one message
 * by string id. The Presenter mirrors the Model's two calls without returning anything. The View
 * gets results, or, for the list only, an error callback.
 */
package net.sylazo.k12.contract.mine

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MessageBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface MyMessageContract {


    interface Model : IBaseModel {
        fun getMessageList(page: Int, category: Int, time: Long) : Observable<BaseBean<List<MessageBean>>>
        fun getMessageDetail(id: String) : Observable<BaseBean<MessageBean>>
    }

    interface View : IBaseActivity {
        fun getMessageList(messageList: List<MessageBean>)
        fun getMessageListErro()
        fun getMessageDetail(msgBean: MessageBean)
    }

    abstract class Presenter: BasePresenter<Model,View>(){
        abstract fun getMessageList(page: Int, category: Int, time: Long)
        abstract fun getMessageDetail(id: String)
    }
}
