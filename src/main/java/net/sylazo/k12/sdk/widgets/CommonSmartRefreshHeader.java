/*
 * Pull-to-refresh counterpart of the footer, built the same way in code with slightly larger
 * padding and spinner; it has no no-more-data state, so every refresh shows the spinner and ends
 * on a success or failure message.
 */
package net.sylazo.k12.sdk.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Default pull-to-refresh header of the app: a spinner and a status line.
 */
public class CommonSmartRefreshHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar mProgress;
    private final TextView mTvStatus;

    public CommonSmartRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonSmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 14 dp padding and a 20 dp spinner, converted with display density; the text sits half a
        // spinner width to its right.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(size, size));
        mTvStatus = new TextView(context);
        mTvStatus.setTextColor(Color.parseColor("#888888"));
        mTvStatus.setTextSize(13);
        mTvStatus.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(mTvStatus, lp);
        mProgress.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs when the refresh animation begins; the spinner stays visible until onFinish.
        mProgress.setVisibility(VISIBLE);
        mTvStatus.setText("正在刷新...");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        mTvStatus.setText(success ? "刷新完成" : "刷新失败");
        // 300 ms is the delay before the header closes, 100 ms longer than the footer's.
        return 300;
    }
}
