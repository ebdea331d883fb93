/*
 * Runs the withdrawal screen. It takes a total amount and a payout style from the launching
 * intent, checks the typed amount against that total and a floor of 91, and asks the presenter for
 * a tax and fee breakdown. That breakdown is shown in a dialog, and confirming it submits the
 * withdrawal with the currently chosen card. In card style, the shown card starts from stored
 * preferences and can be replaced once the presenter delivers the card list to bindCardList, which
 * fills a wheel picker overlay. mFinalAmount links bindTaxPoundage to bindCardList's sibling
 * bindCashResult, and the RxBus registration made in initView is released in onDestroy.
 */
package net.sylazo.k12.ui.distribution.cash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import kotlinx.android.synthetic.main.activity_cash.*

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.CashContract
import net.sylazo.k12.model.bean.CashCardBean
import net.sylazo.k12.model.bean.TaxPoundageBean
import net.sylazo.k12.presenter.distribution.CashPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.utils.BankCardUtils
import net.sylazo.k12.sdk.utils.NumberUtils
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.sdk.widgets.wheel.widget.WheelView
import net.sylazo.k12.ui.distribution.adapter.SelectCardAdapter
import net.sylazo.k12.ui.distribution.card.BindCardNotifyActivity
import net.sylazo.k12.widget.CashTaxDialog

/**
 * 提现
 */
class CashActivity : BaseMVPCompatActivity<CashContract.Presenter, CashContract.Model>(), CashContract.View {

    /**
     * Set once in initView from a required extra; the non-null assertion throws if the launcher
     * omitted it. It is compared as a Float, not as a decimal.
     */
    private lateinit var mTotalAmount: String
    private var mStyle = CASH_STYLE_CARD    //提现方式
    private var mCardList: MutableList<CashCardBean> = ArrayList()
    /**
     * Index into mCardList that wheel scrolling updates and the confirm button reads, so it must
     * stay within the list's size.
     */
    private var mCardPosition = 0   //选中的卡号的索引
    private var mCashBankName: String? = null  //银行名称
    private var mCashBankNum: String? = null    //银行卡号
    /**
     * Written by bindTaxPoundage and read with a non-null assertion in bindCashResult, so a
     * successful result must follow a tax response.
     */
    private var mFinalAmount: String? = null    //实际提现金额（服务器返回）

    override fun initPresenter(): BasePresenter<*, *> {
        return CashPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash
    }

    override fun initView(savedInstanceState: Bundle?) {
        RxBus.get().register(this)
        //获取总金额
        mTotalAmount = intent.getStringExtra("total_amount")!!
        // A missing style extra falls back to card style.
        mStyle = intent.getIntExtra("style", CASH_STYLE_CARD)
        //提现 设置
        if (mStyle == CASH_STYLE_CARD) {
            //银行卡图标
            mCashBankName = SpUtils.getFrBanks()
            // These stored values are what gets submitted unless bindCardList finds a flagged card
            // or the user picks another one.
            mCashBankNum = SpUtils.getFrBankNum()
            ivArrow.visibility = View.VISIBLE
            blockSelectBank.setEnabled(true)
            // A positive result is taken as a usable drawable id; zero or less hides the icon.
            if (BankCardUtils.getBankIconByName(SpUtils.getFrBanks()) > 0) {
                ivCashStyle.visibility = View.VISIBLE
                ivCashStyle.setImageResource(BankCardUtils.getBankIconByName(SpUtils.getFrBanks()))
            } else {
                ivCashStyle.visibility = View.GONE
            }
            // The label shows the bank name plus the last four characters, e.g. a number ending in
            // 1234 gives "(1234)". Numbers of four characters or fewer leave the label unchanged.
            if (!TextUtils.isEmpty(SpUtils.getFrBankNum()) && SpUtils.getFrBankNum().length > 4) {
                tvCashStyle.text = "${SpUtils.getFrBanks()}(${SpUtils.getFrBankNum().substring(SpUtils.getFrBankNum().length - 4, SpUtils.getFrBankNum().length)})"
            }
            // The list arrives asynchronously; until then, tapping the selector only shows a
            // loading toast.
            mPresenter?.getCardList()
        } else {
            ivArrow.visibility = View.GONE
            // In any non-card style the selector is disabled and the card fields stay null, so
            // null card values are submitted.
            blockSelectBank.setEnabled(false)
            ivCashStyle.visibility = View.VISIBLE
            ivCashStyle.setImageResource(R.mipmap.htbj_weixin)
        }

        //身份为 2 时隐藏添加银行卡入口
        if (SpUtils.getIDENTITY() == SpUtils.IDENTITY_TEACHER) {
            llAddCard.visibility = View.GONE
        }
        tvTitle.text = "提现"
        etCash.filters = NumberUtils.getInputFilter()
        etCash.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Next is enabled for any non-blank text; whether it parses as a number is only
            // checked when Next is tapped.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank()) {
                    tvNext.isEnabled = false
                    ivClear.visibility = View.GONE
                } else {
                    tvNext.isEnabled = true
                    ivClear.visibility = View.VISIBLE
                }
            }
        })
        tvTotal.text = "￥" + mTotalAmount
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unRegister(this)
    }

    private fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }
        //全部提现
        tvCashAll.setOnClickListener {
            // Setting the text fires the watcher above, which enables Next.
            etCash.setText(mTotalAmount)
        }
        blockSelectBank.setOnClickListener {
            // mCardList stays empty until bindCardList receives a non-empty list.
            if (mCardList.isNotEmpty()) {
                rlSelectCard.visibility = View.VISIBLE
            } else {
                ToastUtils.showToast("银行卡数据加载中")
            }
        }
        ivClear.setOnClickListener {
            etCash.setText("")
        }
        rlSelectCard.setOnClickListener {
            rlSelectCard.visibility = View.GONE
        }
        llAddCard.setOnClickListener {
            BindCardNotifyActivity.newInstance(this)
        }

        tvNext.setOnClickListener {
            try {
                // Text that cannot be parsed as a Float throws, and the exception is caught below,
                // so the tap only logs it. Example: with a total of "500", "95.5" passes both
                // checks and requests the tax breakdown.
                if (etCash.text.toString().toFloat() > mTotalAmount.toFloat()) {
                    ToastUtils.showToast("提现金额不可超出${mTotalAmount}元")
                } else if (etCash.text.toString().toFloat() < 91) {
                    ToastUtils.showToast("提现金额需大于91元")
                } else {
                    mPresenter?.getTaxPoundage(etCash.text.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun bindTaxPoundage(bean: TaxPoundageBean?) {
        if (bean != null) {
            // Kept so the success screen can show the server-calculated final amount.
            mFinalAmount = bean.lastAmount
            var dialog = CashTaxDialog(this, bean)
            dialog.show()
            dialog.setOkListener(View.OnClickListener {
                dialog.dismiss()
                //通过网络请求进行提交
                mPresenter?.getCashResult(etCash.text.toString(), mStyle.toString(), mCashBankNum, mCashBankName)
            })
            dialog.setCancelListener(View.OnClickListener {
                dialog.dismiss()
            })
        }
    }

    /**
     * 显示银行卡列表
     */
    override fun bindCardList(list: List<CashCardBean>?) {
        // A null or empty list leaves the earlier list, the wheel and the chosen card untouched.
        if (list != null && list.isNotEmpty()) {
            mCardList.clear()
            mCardList.addAll(list)
            wheelView.setCompositeDisposable(mPresenter?.mRxManager?.compositeDisposable)
            wheelView.wheelAdapter = SelectCardAdapter(this)
            wheelView.setSkin(WheelView.Skin.Holo)
            wheelView.wheelData = mCardList
            // The card flagged with is_true == "2" starts selected (the last flagged card wins),
            // otherwise the first one.
            mCardPosition = 0
            for (index in 0 until mCardList.size) {
                if (mCardList[index].is_true == "2") {
                    wheelView.selection = index
                    mCardPosition = index
                    mCashBankName = mCardList[index].bank_name
                    mCashBankNum = mCardList[index].bank_num
                }
            }

            // The wheel shows at most three rows.
            when (list.size) {
                1 -> {
                    wheelView.setWheelSize(1)
                    mCardPosition = 0
                }
                // The selection is reapplied after resizing so the flagged card stays selected.
                2 -> {
                    wheelView.setWheelSize(2)
                    wheelView.selection = mCardPosition
                }
                else -> {
                    wheelView.setWheelSize(3)
                    wheelView.selection = mCardPosition
                }
            }
            var style = WheelView.WheelViewStyle()
            style.selectedTextColor = ResourcesUtils.getColor(R.color.black_333333)
            // Text sizes scale with screen width. A 1080 px width gives 42 for the selected row
            // and 38 for the others, because toInt truncates 38.9998.
            style.selectedTextSize = (ScreenUtils.getScreenWidth() * 0.038889).toInt()
            style.textColor = ResourcesUtils.getColor(R.color.gray_696969)
            style.textSize = (ScreenUtils.getScreenWidth() * 0.036111).toInt()
            wheelView.style = style
            wheelView.onWheelItemSelectedListener = object : WheelView.OnWheelItemSelectedListener {
                override fun onItemSelected(position: Int, o: Any?) {
                    // Scrolling only records the position; the card fields change only on confirm
                    // or item click.
                    mCardPosition = position
                }
            }
            // Confirm copies the card at the last scrolled position into the fields that will be
            // submitted. takeLast shows numbers shorter than four characters in full.
            tvSelectOk.setOnClickListener {
                mCashBankName = mCardList[mCardPosition].bank_name
                mCashBankNum = mCardList[mCardPosition].bank_num
                if (BankCardUtils.getBankIconByName(mCashBankName) > 0) {
                    ivCashStyle.visibility = View.VISIBLE
                    ivCashStyle.setImageResource(BankCardUtils.getBankIconByName(mCashBankName))
                } else {
                    ivCashStyle.visibility = View.GONE
                }
                tvCashStyle.text = "${mCashBankName}(${mCashBankNum?.takeLast(4)})"
                rlSelectCard.visibility = View.GONE
            }
            wheelView.setWheelClickable(false)
            wheelView.onWheelItemClickListener = object : WheelView.OnWheelItemClickListener {
                override fun onItemClick(position: Int, o: Any?) {
                    // Applies the clicked card the same way confirm does, using the position the
                    // wheel passes in instead of mCardPosition.
                    mCashBankName = mCardList[position].bank_name
                    mCashBankNum = mCardList[position].bank_num
                    if (BankCardUtils.getBankIconByName(mCashBankName) > 0) {
                        ivCashStyle.visibility = View.VISIBLE
                        ivCashStyle.setImageResource(BankCardUtils.getBankIconByName(mCashBankName))
                    } else {
                        ivCashStyle.visibility = View.GONE
                    }
                    tvCashStyle.text = "${mCashBankName}(${mCashBankNum?.takeLast(4)})"
                    rlSelectCard.visibility = View.GONE
                }
            }
            wheelView.reInit()
        }
    }

    override fun bindCashResult(success: Boolean) {
        if (success) {
            //提现成功后 刷新我的页面的数据
            RxBus.get().send(Event.upDataMineBean())
            //刷新佣金可提现金额
            RxBus.get().send(Event.updateCommissionWithdrawalAmount())
            // The non-null assertion relies on bindTaxPoundage having run before this success
            // result.
            CashSuccessActivity.newInstance(this, mFinalAmount!!, null)
            finish()
        } else {
            ToastUtils.showToast("提现失败，请稍后重试")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {   //重写onKeyDown方法
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the picker overlay is open, Back closes only the overlay and keeps the screen.
            if (rlSelectCard.visibility == View.VISIBLE) {
                rlSelectCard.visibility = View.GONE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Invoked through RxBus after a card is bound on another screen. The reload repopulates the
     * wheel via bindCardList, and the overlay is hidden.
     */
    @Subscribe
    fun bindCardSuccess(event: Event.NotifyBindCardSuccess) {
        //刷新银行卡列表
        mPresenter?.getCardList()
        //隐藏选卡弹层
        rlSelectCard.visibility = View.GONE
    }

    companion object {
        /**
         * These style codes are passed as the "style" extra and compared in initView.
         */
        val CASH_STYLE_WEIXIN = 1
        val CASH_STYLE_CARD = 2
        /**
         * 进入当前页面的入口
         */
        fun newInstance(context: Context?, amount: String, style: Int) {
            // A null context skips navigation without any error.
            if (context == null) {
                return
            }
            var intent = Intent(context, CashActivity::class.java)
            intent.putExtra("total_amount", amount)
            intent.putExtra("style", style)
            context.startActivity(intent)
        }
    }

}
