/*
 * Defines the roles for recognising a photographed card. The model sends a file path and a type
 * number to a recognition service and returns its raw result, not a BaseBean. The view receives an
 * ID card, a bank card, or both as null.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.CardRecognitionBean
import net.sylazo.k12.model.bean.IDCardBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

/**
 * 银行卡类型错误(非借记卡)
 */
const val ERR_TYPE_NOT_DEBIT = 1113

interface CropCardContract {

    interface Model : IBaseModel {
        fun requestXiangYunApi(type: Int, filePath: String): Observable<CardRecognitionBean>
    }

    /**
     * errType defaults to 0, so a presenter may omit it; ERR_TYPE_NOT_DEBIT is the one nonzero
     * value declared beside it.
     */
    interface View : IBaseView {
        /**
         * 绑定识别结果
         *
         * @param errType 识别结果类型  默认0  1113-银行卡类型非借记卡
         */
        fun bindResult(idBean: IDCardBean?, cardBean: BankCardBean?, errType: Int = 0)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getRecognitionResult(type: Int, filePath: String)
    }
}
