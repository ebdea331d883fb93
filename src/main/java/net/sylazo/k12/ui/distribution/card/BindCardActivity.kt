/*
 * Collects debit card details and submits a bind request through the presenter. The bank list is
 * requested when the screen opens, and again on a tap while it is still empty; the presenter fills
 * it through bindBankNameList. The card number and bank can also come from CropCardActivity's scan
 * result, through onActivityResult and bindCardInfo. On success, bindResult stores the bank and
 * number in SpUtils, opens the success screen and returns RESULT_OK to the caller; on failure it
 * only shows a toast.
 */
package net.sylazo.k12.ui.distribution.card

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_bind_card.*
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.BindCardContract
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.BankNameBean
import net.sylazo.k12.presenter.distribution.BindCardPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.distribution.CropCardActivity

//绑定储蓄卡请求码
const val REQUEST_CODE_BIND_CARD = 1021

/**
 *Desc: 绑定储蓄卡: holder, card number (typed or scanned), bank from the list and branch
 */
class BindCardActivity : BaseMVPCompatActivity<BindCardContract.Presenter, BindCardContract.Model>(), BindCardContract.View {

    /**
     * Starts empty and stays that way if the presenter delivers null, so the select-bank tap keeps
     * asking for the list again.
     */
    private var mBankList: List<BankNameBean> = ArrayList()
    private var mBankName: String? = null

    override fun initPresenter(): BasePresenter<*, *> = BindCardPresenter.newInstance()

    override fun getLayoutId(): Int = R.layout.activity_bind_card

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "绑定储蓄卡"
        ivBack.setOnClickListener { finish() }
        etHolder.setText(SpUtils.getFrRealName())
        tvScanCard.setOnClickListener { CropCardActivity.newInstance(this, CropCardActivity.TYPE_BANK_CARD) }
        llSelectBank.setOnClickListener {
            if (mBankList.isEmpty()) {
                ToastUtils.showToast("银行列表加载中")
                mPresenter?.getBankNameList()
            } else {
                // Null bank names become empty labels rather than being filtered out, so the
                // dialog index which points at the same entry in mBankList.
                AlertDialog.Builder(this)
                        .setItems(mBankList.map { it.bank_name ?: "" }.toTypedArray()) { _, which ->
                            mBankName = mBankList[which].bank_name
                            tvBankName.text = mBankName
                        }
                        .show()
            }
        }
        tvBindSubmit.setOnClickListener {
            val holder = etHolder.text.toString().trim()
            // Spaces are removed before the length check, so a 16-digit number typed in groups of
            // four counts as 16 and passes the 12 to 19 range.
            val cardNum = etCardNum.text.toString().replace(" ", "")
            val branch = etBranch.text.toString().trim()
            // The checks run in this order, and only the first failing field is reported.
            when {
                holder.isEmpty() -> ToastUtils.showToast("请输入持卡人姓名")
                cardNum.length !in 12..19 -> ToastUtils.showToast("请输入正确的储蓄卡卡号")
                mBankName.isNullOrEmpty() -> ToastUtils.showToast("请选择开户银行")
                branch.isEmpty() -> ToastUtils.showToast("请输入开户支行")
                else -> {
                    showLoadingDialog(false, "正在绑定")
                    // mBankName is non-null here because the branch above rejected null or empty
                    // values.
                    mPresenter?.getBindResult(cardNum, mBankName!!, branch, holder)
                }
            }
        }
        mPresenter?.getBankNameList()
    }

    override fun bindBankNameList(list: List<BankNameBean>?) {
        if (list != null) mBankList = list
    }

    override fun bindCardInfo(bean: BankCardBean?) {
        // A scan result only overwrites the fields it carries; a missing number or bank leaves the
        // user's input as it was.
        bean ?: return
        bean.bank_num?.let { etCardNum.setText(it) }
        bean.bank_name?.let {
            mBankName = it
            tvBankName.text = it
        }
    }

    override fun bindResult(success: Boolean) {
        hideLoadingDialog()
        if (success) {
            // The number is read again from the field rather than kept from the submit tap.
            val cardNum = etCardNum.text.toString().replace(" ", "")
            // The card just bound is the one a withdrawal goes to
            SpUtils.setFrBanks(mBankName)
            SpUtils.setFrBankNum(cardNum)
            BindCardSuccessActivity.newInstance(this, mBankName!!, cardNum)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.showToast("绑定失败，请稍后重试")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no card_bean, or one of another type, gives null through the as? cast, and
        // bindCardInfo then returns at once.
        if (requestCode == CropCardActivity.REQUEST_CODE_CROP_CARD && resultCode == Activity.RESULT_OK) {
            bindCardInfo(data?.getSerializableExtra("card_bean") as? BankCardBean)
        }
    }
}
