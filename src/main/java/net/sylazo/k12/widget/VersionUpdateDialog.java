/*
 * Shows an update prompt dialog at construction with a scrollable description, an update button
 * and a hidden progress bar. The caller sets the text and the button listener, then calls
 * showProgressBar() to swap the button for the bar and feeds download progress through
 * setProgress(). It starts non-cancelable, and setCancel() can change that later. Setup exceptions
 * are printed and swallowed.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sylazo.k12.R;

/**
 * Description:版本更新对话框
 */
public class VersionUpdateDialog {

    private Context mContext;
    private AlertDialog alertDialog;
    private ProgressBar mPbProgress;
    private TextView mTvUpdate;
    private TextView mTvDesc;

    public VersionUpdateDialog(Context mContext) {
        try {
            this.mContext = mContext;
            alertDialog = new AlertDialog.Builder(mContext).create();
            // Set before the dialog is shown, so the back key cannot close it from the first
            // frame.
            alertDialog.setCancelable(false);
            initDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        // Shown before the content view is set, so AlertDialog's own content install does not
        // replace it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.version_update_dialog, null, false);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPbProgress = window.findViewById(R.id.pbUpdate);
        mTvUpdate = window.findViewById(R.id.tvUpdate);
        mTvDesc = window.findViewById(R.id.tvDesc);
        // Lets a long description scroll inside the TextView itself, within whatever height the
        // layout allows.
        mTvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setCancel(boolean cancel) {
        alertDialog.setCancelable(cancel);
    }

    public void setOkListener(View.OnClickListener listener) {
        if (listener != null && mTvUpdate != null) {
            mTvUpdate.setOnClickListener(listener);
        }
    }

    public void showProgressBar(){
        // INVISIBLE keeps the button's space, so swapping it for the bar does not shift the
        // layout.
        mTvUpdate.setVisibility(View.INVISIBLE);
        mPbProgress.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress){
        // The value is read against the bar's maximum, which is 100 unless the layout sets
        // another.
        mPbProgress.setProgress(progress);
    }

    public void dissmiss() {
        alertDialog.dismiss();
    }

    public void setContent(String desc) {
        mTvDesc.setText(desc);
    }
}
