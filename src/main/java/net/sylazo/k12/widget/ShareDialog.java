/*
 * Shows a share sheet at construction, using the support-library AlertDialog, with a
 * full-screen-wide window pinned to the bottom. Callers attach click handlers for cancel and three
 * share targets, then close it with dismiss(). The title row, title text and amount views are
 * public so callers can fill them in or hide them directly. Cancelability is left at the dialog
 * default.
 */
package net.sylazo.k12.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylazo.k12.R;

/**
 * Description : 分享弹窗
 */
public class ShareDialog {
    /**
     * Window of the shown dialog; initView looks up every view from it.
     */
    private final Window mWindow;
    private final AlertDialog mAlertDialog;
    private TextView mTvCancel;
    private TextView mTvWechatCircle;
    private TextView mTvQQ;
    private TextView mTvWechat;
    /**
     * Public views can be null when the layout lacks the matching ID.
     */
    public TextView mTvTitle;
    public LinearLayout mLinTitle;
    public TextView mTvMoney;

    public ShareDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        // Shown before the window is configured, so the dialog's own content install does not
        // replace the share layout.
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
        // Width becomes the display width in pixels.
        p.width = d.getWidth(); // 宽度设置为全屏
        mWindow.setAttributes(p);
        mWindow.setContentView(R.layout.dialog_share);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM); //底部显示
        initView();
    }

    private void initView() {
        mTvCancel = mWindow.findViewById(R.id.tv_cancel);
        mTvWechatCircle = mWindow.findViewById(R.id.tv_wechat_circle);
        mTvQQ = mWindow.findViewById(R.id.tv_qq);
        mTvWechat = mWindow.findViewById(R.id.tv_wechat);
        mTvTitle = mWindow.findViewById(R.id.tvTitle);
        mLinTitle = mWindow.findViewById(R.id.linTitle);
        mTvMoney = mWindow.findViewById(R.id.tvMoney);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null && mTvCancel != null) {
            mTvCancel.setOnClickListener(listener);
        }
    }

    /**
     * Only registers the click listener; any sharing is done by that listener. Null listeners are
     * ignored, as in the other three setters.
     */
    public void shareToWechatCircle(View.OnClickListener listener) {
        if (listener != null && mTvWechatCircle != null) {
            mTvWechatCircle.setOnClickListener(listener);
        }
    }

    public void shareToQQ(View.OnClickListener listener) {
        if (listener != null && mTvQQ != null) {
            mTvQQ.setOnClickListener(listener);
        }
    }

    public void shareToWechat(View.OnClickListener listener) {
        if (listener != null && mTvWechat != null) {
            mTvWechat.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
