/*
 * Shows a withdrawal-method chooser built on the pickerview library's BasePickerView. The
 * constructor stores the options and builds the view, inflating a layout with two tappable rows
 * and sending both rows' clicks to onClick. A tap closes the picker and then calls the listener
 * callback that matches the tapped row. The listener is read only at tap time, so it can be set
 * after construction.
 */
package net.sylazo.k12.ui.distribution.commission.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.distribution.commission.listener.WithdrawalPickerviewListener;

public class WithdrawalPickview extends BasePickerView implements android.view.View.OnClickListener {

    WithdrawalPickerviewListener withdrawalPickerviewListener;

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public WithdrawalPickview setWithdrawalPickerviewListener(WithdrawalPickerviewListener withdrawalPickerviewListener) {
        this.withdrawalPickerviewListener = withdrawalPickerviewListener;
        return this;
    }

    public WithdrawalPickview(PickerOptions mPickerOptions) {
        super(mPickerOptions.context);
        // Stored before initView runs, because initView reads the context from these options to
        // inflate the layout.
        this.mPickerOptions = mPickerOptions;
        initView();
    }

    private void initView() {
        initViews();
        initAnim();
        // A tap outside the content closes the picker without choosing a method.
        setOutSideCancelable(true);

        LayoutInflater.from(mPickerOptions.context).inflate(R.layout.pickerview_withdrawal, contentContainer);
        LinearLayout llWX = (LinearLayout) findViewById(R.id.withdrawal_wx);
        LinearLayout llYinLian = (LinearLayout) findViewById(R.id.withdrawal_yin_lian);

        llWX.setOnClickListener(this);
        llYinLian.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.withdrawal_wx:
                dismiss();
                // With no listener set, the tap still closes the picker and nothing else happens.
                if (withdrawalPickerviewListener != null) {
                    withdrawalPickerviewListener.onWXWithdrawalClick();
                }
                break;

            case R.id.withdrawal_yin_lian:
                dismiss();
                if (withdrawalPickerviewListener != null) {
                    withdrawalPickerviewListener.onYinLianWithdrawalClick();
                }
                break;

            default:
                break;
        }
        // Runs after the switch, so every click, including ids not handled above, is reported to
        // the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
