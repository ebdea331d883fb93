/*
 * Shows a non-cancelable dialog at construction that displays an image inside a layout with a
 * close icon. The close icon dismisses the dialog and reports the click to Sensors Analytics, and
 * setOkListener decides what tapping the image does. Setup exceptions are printed and swallowed.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.sylazo.k12.R;

/**
 * Description:订阅公众号对话框
 */
public class SubscriberWechatDialog {

    private Context mContext;
    private AlertDialog alertDialog;
    private ImageView mIvPic;

    public SubscriberWechatDialog(Context mContext) {
        try {
            this.mContext = mContext;
            alertDialog = new AlertDialog.Builder(mContext).create();
            initDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_subscriber_wechat, null, false);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the close icon, the caller's listener or dismiss() can close it.
        alertDialog.setCancelable(false);
        // The close handler dismisses first, then reports the click to the analytics SDK.
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvPic = view.findViewById(R.id.ivPic);
    }

    public void setOkListener(View.OnClickListener listener) {
        // A null listener, or an image missing from the layout, is ignored.
        if (listener != null && mIvPic != null) {
            mIvPic.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

}
