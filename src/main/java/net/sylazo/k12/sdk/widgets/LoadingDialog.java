package net.sylazo.k12.sdk.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.sylazo.k12.sdk.R;

/**
 * Modal loading dialog: a spinner with a message. One instance is reused through reset().
 */
public class LoadingDialog extends Dialog {

    private TextView mTvMsg;

    public LoadingDialog(Context context, boolean cancelable, String msg) {
        super(context, R.style.CoreDialog);
        setContentView(R.layout.dialog_loading);
        // Must follow setContentView, and reset() must follow this line because it writes to the
        // text view.
        mTvMsg = findViewById(R.id.tvLoadingMsg);
        reset(cancelable, msg);
    }

    /**
     * Applies a new cancelable flag and message; an empty message hides the text.
     */
    public void reset(boolean cancelable, String msg) {
        setCancelable(cancelable);
        // An outside tap never dismisses the dialog, even when cancelable is true.
        setCanceledOnTouchOutside(false);
        mTvMsg.setText(msg);
        mTvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
