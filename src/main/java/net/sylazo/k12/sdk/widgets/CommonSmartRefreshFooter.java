/*
 * Builds its spinner and status text in code and updates them as SmartRefreshLayout drives each
 * load-more cycle. mNoMoreData is shared across the callbacks: once set, starting and finishing a
 * load leave the no-more-data message in place until setNoMoreData(false) restores the prompt.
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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Default load-more footer of the app: a spinner and a status line; says so when no more data.
 */
public class CommonSmartRefreshFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar mProgress;
    private final TextView mTvStatus;
    private boolean mNoMoreData;

    public CommonSmartRefreshFooter(Context context) {
        this(context, null);
    }

    public CommonSmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Dp values are converted by hand: 12 dp at density 2.0 gives 24 px, truncated by the int
        // cast.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(size, size));
        mTvStatus = new TextView(context);
        mTvStatus.setTextColor(Color.parseColor("#888888"));
        mTvStatus.setTextSize(13);
        mTvStatus.setText("上拉加载更多");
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
        // With no more data the spinner stays hidden and the current message is kept.
        if (mNoMoreData) {
            return;
        }
        mProgress.setVisibility(VISIBLE);
        mTvStatus.setText("正在加载...");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            mTvStatus.setText(success ? "加载完成" : "加载失败");
        }
        // The returned 200 is the delay in milliseconds that the layout keeps the finished text
        // shown before closing the footer.
        return 200;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgress.setVisibility(GONE);
        mTvStatus.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the layout that the footer shows the no-more-data state itself.
        return true;
    }
}
