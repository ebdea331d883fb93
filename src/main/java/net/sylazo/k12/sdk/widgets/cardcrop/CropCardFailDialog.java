/*
 * Shows a card-crop failure prompt as soon as it is constructed, using an AlertDialog whose window
 * carries a custom layout with a title and two clickable options, retry and input. The setters
 * only change the views found at construction time, and dismiss closes the dialog.
 */
package net.sylazo.k12.sdk.widgets.cardcrop;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.sylazo.k12.sdk.R;

public class CropCardFailDialog {
    private Context mContext;
    private AlertDialog alertDialog;
    private TextView tvTitle;
    private TextView tvRetry;
    private TextView tvInput;

    public CropCardFailDialog(Context context) {
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is already visible when the constructor returns, so callers set the title and
        // listeners on an open dialog.
        initDialog();
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        if (alertDialog != null) {
            // Showing first lets AlertDialog build its window, so the custom content set next is
            // not replaced by the default dialog layout.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_crop_card_fail);
                // A transparent background leaves only the layout's own drawing visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tvTitle = window.findViewById(R.id.tvTitle);
                tvRetry = window.findViewById(R.id.tvRetry);
                tvInput = window.findViewById(R.id.tvInput);
            }
        }

    }

    public void setTitle(String data) {
        // Null or empty text leaves the layout's default title in place.
        if (!TextUtils.isEmpty(data) && tvTitle != null) {
            tvTitle.setText(data);
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        // If the window was null at construction, the views were never found, so the listener is
        // silently dropped.
        if (tvRetry != null) {
            tvRetry.setOnClickListener(listener);
        }
    }

    public void setInputListener(View.OnClickListener listener) {
        if (tvInput != null) {
            tvInput.setOnClickListener(listener);
        }
    }
}
