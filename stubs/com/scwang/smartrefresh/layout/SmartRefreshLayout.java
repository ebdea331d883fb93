// Stand-in for SmartRefreshLayout 1.1.x: a ViewGroup around its content; pulling down at the top refreshes,
// pulling up at the bottom loads more, with a header/footer shown while busy.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mDragging;
    private float mDownY;
    private int mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) mHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) mFooter = (RefreshFooter) child;
            else if (mContent == null) mContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount() && mContent == null; i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) mContent = child;
            }
        }
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView());
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int offset = mOffset;
        if (mRefreshing && mHeader != null) offset = mHeader.getView().getMeasuredHeight();
        if (mLoading && mFooter != null) offset = -mFooter.getView().getMeasuredHeight();
        int contentTop = offset > 0 && !mEnableHeaderTranslationContent ? 0 : offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(0, offset - h, width, offset);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(0, height + offset, width, height + offset + h);
            } else {
                child.layout(0, contentTop, width, contentTop + h);
            }
        }
    }

    private boolean canPull(float dy) {
        if (mRefreshing || mLoading || mContent == null || Math.abs(dy) <= mTouchSlop) return false;
        if (dy > 0) return mEnableRefresh && !mContent.canScrollVertically(-1);
        // Loading more starts only from a pull here, while SmartRefreshLayout by default also
        // starts it on its own when the content scrolls to its end.
        return mEnableLoadMore && !mNoMoreData && !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY)) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && canPull(dy)) mDragging = true;
                if (mDragging) {
                    // The content follows half the finger's travel with no upper limit, while
                    // SmartRefreshLayout damps the pull and caps it at a maximum drag height.
                    mOffset = (int) (dy > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the content jumps straight to its resting place, with no spring-back
                // animation, unlike SmartRefreshLayout, which animates it there.
                int pulled = mOffset;
                mOffset = 0;
                mDragging = false;
                // The trigger is a fixed 60dp whatever the header's height, whereas
                // SmartRefreshLayout triggers at the header's or footer's own height times a
                // trigger rate.
                int threshold = (int) (60 * getResources().getDisplayMetrics().density);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) startRefresh();
                else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled <= -threshold) startLoadMore();
                requestLayout();
                return true;
        }
        return false;
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mHeader != null) {
            int h = mHeader.getView().getMeasuredHeight();
            mHeader.onStartAnimator(this, h, h * 2);
        }
        requestLayout();
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        if (mFooter != null) {
            int h = mFooter.getView().getMeasuredHeight();
            mFooter.onStartAnimator(this, h, h * 2);
        }
        requestLayout();
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    /** Starts a refresh as if the user had pulled, on the main thread's next turn. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && !mLoading) startRefresh();
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshing = false;
                    requestLayout();
                }
            }, Math.max(0, delay));
        }
        setNoMoreData(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mLoading) {
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading = false;
                    requestLayout();
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns loading more on unless setEnableLoadMore chose otherwise. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
