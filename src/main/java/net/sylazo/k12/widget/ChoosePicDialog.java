/*
 * Shows a bottom-anchored, screen-wide, non-cancelable dialog built from pop_head with three text
 * actions, and lets the caller attach a click listener to each. The constructor shows the dialog
 * at once and then sizes and fills its window, so the views already exist when any setter runs.
 * Back press cannot close it, so the caller has to call dismiss, usually from one of the
 * listeners.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.sylazo.k12.R;

public class ChoosePicDialog {

    private final AlertDialog mDialog;
    private final Window mWindow;
    private TextView mTvShoot, mTvChoose, mTvCancel;
    private Context mContext;

    public ChoosePicDialog(@NonNull Context context) {
        this.mContext = context;

        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCancelable(false);
        mDialog.show();

        //必须在show方法之后设置
        mWindow = mDialog.getWindow();
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
        // Width comes from the default display, so the dialog spans the full screen width; height
        // keeps the window's existing value.
        p.width = d.getWidth(); // 宽度定屏
        mWindow.setAttributes(p);

        // Setting content on the window replaces the AlertDialog's own layout, so initView finds
        // its ids inside pop_head.
        mWindow.setContentView(R.layout.pop_head);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        initView();

    }

    private void initView() {
        mTvShoot = mWindow.findViewById(R.id.tvShoot);
        mTvChoose = mWindow.findViewById(R.id.tvPicture);
        mTvCancel = mWindow.findViewById(R.id.tvCancel);
    }

    public void setShootListener(View.OnClickListener listener) {
        // A null listener is skipped rather than clearing one already set, so these setters cannot
        // remove a listener.
        if (listener != null && mTvShoot != null) {
            mTvShoot.setOnClickListener(listener);
        }
    }


    public void setChooseListener(View.OnClickListener listener) {
        if (listener != null && mTvChoose != null) {
            mTvChoose.setOnClickListener(listener);
        }
    }


    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null && mTvCancel != null) {
            mTvCancel.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

}
