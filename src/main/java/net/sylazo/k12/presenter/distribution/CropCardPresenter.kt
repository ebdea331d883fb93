/*
 * Turns a photo of an ID card or bank card into structured fields. The model sends the image file
 * for recognition; the presenter takes the first recognized card and matches each item's Chinese
 * description label to a field. For the ID card type it fills an IDCardBean. For any other type it
 * fills a BankCardBean and rejects cards whose type label lacks 借记卡 with ERR_TYPE_NOT_DEBIT.
 * Unlike the other presenters, it subscribes with plain success and error lambdas, and each
 * failure path passes two nulls to bindResult.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.CropCardContract
import net.sylazo.k12.contract.distribution.ERR_TYPE_NOT_DEBIT
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.CardRecognitionBean
import net.sylazo.k12.model.bean.IDCardBean
import net.sylazo.k12.model.distribution.CropCardModel
import net.sylazo.k12.ui.distribution.CropCardActivity

/**
 * @Description : 证件识别 presenter
 */
class CropCardPresenter : CropCardContract.Presenter() {

    companion object {
        fun newInstance(): CropCardPresenter = CropCardPresenter()
    }

    /**
     *  识别证件图片
     * @param type Int 上传识别的证件类型, 2为身份证, 其他按银行卡处理
     * @param filePath String 需要识别的图片文件
     */
    override fun getRecognitionResult(type: Int, filePath: String) {
        mRxManager?.register(mIModel?.requestXiangYunApi(type, filePath)
                ?.subscribe({
                    // A null result or a missing or empty cardsinfo list is reported as nothing
                    // recognized.
                    if (it?.cardsinfo != null && !it.cardsinfo.isEmpty()) {
                        try {
                            // Only the first recognized card is read, and any further cards found
                            // in the same image are ignored.
                            val card = it.cardsinfo[0]
                            if (type == CropCardActivity.TYPE_ID_CARD) {
                                // All fields start null and stay null when their label is absent,
                                // so a partial read still reaches the view. Labels must match
                                // exactly: an item with desc 性别 and content 男 sets sex to 男.
                                val idCardBean = IDCardBean(null, null, null, null, null)
                                // Each match overwrites the field, so if a label appears twice,
                                // the last item wins.
                                for (item in card.items) {
                                    if ("姓名" == item.desc) {
                                        idCardBean.name = item.content
                                    }
                                    if ("性别" == item.desc) {
                                        idCardBean.sex = item.content
                                    }
                                    if ("公民身份号码" == item.desc) {
                                        idCardBean.id = item.content
                                    }
                                    if ("出生" == item.desc) {
                                        idCardBean.birthDay = item.content
                                    }
                                    if ("住址" == item.desc) {
                                        idCardBean.residence = item.content
                                    }
                                }
                                mIView?.bindResult(idCardBean, null)
                            } else {
                                // 未识别出卡类型时按借记卡处理
                                var isDebitCard = true
                                val bankCardBean = BankCardBean(null, null, null, null, "1")
                                for (item in card.items) {

                                    // For example, content 信用卡 lacks 借记卡 and sets isDebitCard to
                                    // false, while 借记卡 keeps it true. With no type item at all,
                                    // the card stays accepted. Once the flag is false, nothing
                                    // sets it back.
                                    if ("银行卡类型" == item.desc) {
                                        val cardType = item.content
                                        if (!cardType.contains("借记卡")) {
                                            isDebitCard = false
                                        }
                                    }
                                    if ("卡号" == item.desc) {
                                        bankCardBean.bank_num = item.content
                                    }
                                    if ("银行名称" == item.desc) {
                                        bankCardBean.bank_name = item.content
                                    }
                                }
                                if (isDebitCard) {
                                    mIView?.bindResult(null, bankCardBean)
                                } else {
                                    // A non-debit card yields both beans null plus
                                    // ERR_TYPE_NOT_DEBIT, which separates it from a failed read.
                                    mIView?.bindResult(null,null,ERR_TYPE_NOT_DEBIT)
                                }

                            }

                        } catch (e: Exception) {
                            // Any exception thrown while reading the items is reported the same
                            // way as an empty result.
                            e.printStackTrace()
                            mIView?.bindResult(null, null)
                        }
                    } else {
                        mIView?.bindResult(null, null)
                    }

                }, {
                    // This lambda handles errors from the recognition request itself.
                    it.printStackTrace()
                    mIView?.bindResult(null, null)
                }))
    }

    override fun onStart() {

    }

    override fun getModel(): CropCardContract.Model {
        return CropCardModel.newInstance()
    }

}
