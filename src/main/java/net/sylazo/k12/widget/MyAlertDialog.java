/*
 * Wraps an AlertDialog, shown as soon as it is constructed, in a custom layout with a title, a
 * content text, a left and a right button and a divider between the buttons. Callers configure it
 * through setters after it is already on screen. Any exception during setup is printed and
 * swallowed, so the object is still returned with only the fields assigned before the failure. The
 * divider is visible only while both buttons are visible, and this is rechecked by each button
 * visibility setter.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.sylazo.k12.R;

public class MyAlertDialog {

    private Context mContext;
    private AlertDialog alertDialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;
    private View vDivider;

    public MyAlertDialog(Context mContext) {
        try {
            this.mContext = mContext;
            alertDialog = new AlertDialog.Builder(mContext).create();
            initDlg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDlg() {
        // Shown before the window is configured, so AlertDialog's own content install does not
        // replace the custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_my_alert);
        // Transparent window background so the dialog's rounded or custom shape from the layout is
        // not boxed in by the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = window.findViewById(R.id.tvTitle);
        tvContent = window.findViewById(R.id.tvContent);
        tvRight = window.findViewById(R.id.tvDialogRight);
        tvLeft = window.findViewById(R.id.tvDialogLeft);
        vDivider = window.findViewById(R.id.vDivider);

    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setRightText(String rightText) {
        // Null or empty text is ignored, keeping the label defined in the layout.
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        tvRight.setText(rightText);
    }

    public void setRightVisibility(int visible) {
        tvRight.setVisibility(visible);
        // Divider state depends on both buttons, so it is recomputed after either one changes.
        dividerVisibility();
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setLeftText(String leftText) {
        if (TextUtils.isEmpty(leftText)) {
            return;
        }
        tvLeft.setText(leftText);
    }

    public void setLeftVisibility(int visible) {
        tvLeft.setVisibility(visible);
        dividerVisibility();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a color resource ID, not an ARGB value; getColor resolves it.
     */
    public void setLeftTextColor(@ColorRes int color) {
        tvLeft.setTextColor(mContext.getResources().getColor(color));
    }

    public void setRightTextColor(@ColorRes int color) {
        tvRight.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        // Null or empty content hides the view as GONE, so it takes no space.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * 左右两边都有才显示竖线
     */
    private void dividerVisibility() {
        // Left GONE and right VISIBLE gives GONE; INVISIBLE also counts as not visible.
        vDivider.setVisibility(tvLeft.getVisibility() == View.VISIBLE && tvRight.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击其他地方，是否能取消
     */
    public void setCancelable(boolean cancelable) {
        // Passing false also stops the back key from closing the dialog.
        alertDialog.setCancelable(cancelable);
    }

    public void dismiss() {
        try {
            // Exceptions, such as the window's activity already being gone, are printed rather
            // than thrown.
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleVisibility(int visible) {
        tvTitle.setVisibility(visible);
    }
}
