/*
 * Shows the commission balance that can be withdrawn and sends a withdrawal request to the right
 * next screen. initView registers with RxBus, builds the payout picker with this activity as its
 * listener, and asks the presenter for the balance. getTotalAmountSuccess stores the formatted
 * amount, enables the confirm button only when it is above zero, and animates the number. The
 * confirm click then branches on the auth info, identity and bank card number read from SpUtils.
 * An updateCommissionWithdrawalAmount event reloads the balance, and onDestroy unregisters from
 * the bus to pair with initView.
 */
package net.sylazo.k12.ui.distribution.commission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.configure.PickerOptions;

import net.sylazo.k12.Event;
import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.CommissionWithdrawalContract;
import net.sylazo.k12.presenter.distribution.CommissionWithdrawalPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.rxbus.Subscribe;
import net.sylazo.k12.sdk.rxbus.ThreadMode;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.distribution.authentication.IdentityAuthenticationActivity;
import net.sylazo.k12.ui.distribution.card.BindCardNotifyActivity;
import net.sylazo.k12.ui.distribution.cash.CashActivity;
import net.sylazo.k12.ui.distribution.commission.dialog.WithdrawalPickview;
import net.sylazo.k12.ui.distribution.commission.listener.WithdrawalPickerviewListener;
import net.sylazo.k12.ui.distribution.utils.NumberFormatUtils;
import net.sylazo.k12.ui.distribution.utils.risenumberview.RiseNumberTextView;
import net.sylazo.k12.widget.MyAlertDialog;

public class CommissionWithdrawalActivity extends BaseMVPCompatActivity<CommissionWithdrawalPresenter, CommissionWithdrawalContract.Model> implements CommissionWithdrawalContract.View, WithdrawalPickerviewListener {
    @BindView(R.id.withdrawal_money)
    RiseNumberTextView withdrawalMoney;
    @BindView(R.id.withdrawal_confirm)
    TextView withdrawalConfirm;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Formatted balance text from the last successful load; it is null until then, so each path
     * that uses it checks for empty first.
     */
    String amount;
    /**
     * Picker whose two payout callbacks arrive in onWXWithdrawalClick and
     * onYinLianWithdrawalClick.
     */
    WithdrawalPickview withdrawalPickview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("可提余额");
        tvRight.setText("佣金记录");
        tvRight.setVisibility(View.VISIBLE);
        // Paired with unRegister in onDestroy, so the bus stops delivering onRxBusEvent once the
        // activity is gone.
        RxBus.get().register(this);
        PickerOptions options = new PickerOptions(0);
        options.context = this;
        withdrawalPickview = new WithdrawalPickview(options);
        withdrawalPickview.setWithdrawalPickerviewListener(this);
        // The result comes back through getTotalAmountSuccess or getTotalAmountFail.
        mPresenter.getCommissionWithdrawalTotalAmount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_withdrawal;
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return new CommissionWithdrawalPresenter(this);
    }

    @OnClick({R.id.back, R.id.tvRight, R.id.withdrawal_money, R.id.withdrawal_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                CommissionRecordActivity.intentCommissionRecordActivity(this);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.withdrawal_money:
                // Replays the rising animation toward the value set in getTotalAmountSuccess.
                withdrawalMoney.start();
                break;
            case R.id.withdrawal_confirm:
                // Before the balance has loaded, amount is null and a tap on confirm does nothing.
                if (TextUtils.isEmpty(amount)) {
                    return;
                }
                // A balance such as "0.00" parses to 0 and only shows the toast.
                if (Double.parseDouble(amount) <= 0) {
                    ToastUtils.showToast("您暂无可提现余额");
                } else {
                    // identity 2 is the agent's sub-account
                    if (SpUtils.getFrRzInfo().equals("1") && SpUtils.getIDENTITY() != SpUtils.IDENTITY_TEACHER) {
                        startActivity(IdentityAuthenticationActivity.class);
                    } else {
                        // With no bank card number stored, a teacher gets a one-button dialog,
                        // while every other identity is sent to bind a card.
                        if (TextUtils.isEmpty(SpUtils.getFrBankNum())) {
                            if (SpUtils.getIDENTITY() == SpUtils.IDENTITY_TEACHER) {
                                MyAlertDialog dialog = new MyAlertDialog(this);
                                dialog.setLeftVisibility(View.GONE);
                                dialog.setContent("您的代理还未绑定银行卡，请联系代理绑定后提现");
                                dialog.setRightText("确定");
                                dialog.setRightOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                startActivity(BindCardNotifyActivity.class);
                            }
                        } else {
                            // With a card number stored, the cash screen opens for the loaded
                            // amount in card style.
                            CashActivity.Companion.newInstance(this, amount, CashActivity.Companion.getCASH_STYLE_CARD());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void getTotalAmountSuccess(String accountMoney) {
        // Later clicks read this stored text, and Double.parseDouble throws NumberFormatException
        // if the formatter returns text that is not a number.
        amount = NumberFormatUtils.keepTwoDecimals(accountMoney);
        if (Double.parseDouble(amount) > 0) {
            withdrawalConfirm.setEnabled(true);
        } else {
            withdrawalConfirm.setEnabled(false);
        }
        // The number animates over 2000 ms toward the new balance, so a reload also replays the
        // animation.
        withdrawalMoney.withNumberFloat(amount);
        withdrawalMoney.setDuration(2000);
        withdrawalMoney.start();
    }

    @Override
    public void getTotalAmountFail(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void getOpenIdSuccess() {
        // Reached after isWetherOpenId succeeds; it opens the cash screen in WeChat style only
        // when a balance has already loaded.
        if (!TextUtils.isEmpty(amount)) {
            CashActivity.Companion.newInstance(this, amount, CashActivity.Companion.getCASH_STYLE_WEIXIN());
        }

    }

    @Override
    public void onWXWithdrawalClick() {
        // The open-id check reports back through getOpenIdSuccess.
        mPresenter.isWetherOpenId();
    }

    @Override
    public void onYinLianWithdrawalClick() {
        // Same empty guard as the WeChat path, then the card-style cash screen.
        if (!TextUtils.isEmpty(amount)) {
            CashActivity.Companion.newInstance(this, amount, CashActivity.Companion.getCASH_STYLE_CARD());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRxBusEvent(Event.updateCommissionWithdrawalAmount updateMark) {
        // Any poster of this event makes the screen fetch the balance again, through the same
        // success and fail callbacks as initView.
        mPresenter.getCommissionWithdrawalTotalAmount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
    }
}
