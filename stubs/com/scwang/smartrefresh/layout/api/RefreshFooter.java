// Stand-in for SmartRefreshLayout 1.1.x: a footer View the layout shows while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /** The footer's view (the implementing View itself). */
    View getView();

    /** Loading has started; height is the footer's height. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Loading has ended; returns a delay in ms the layout waits before hiding the footer. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Shows whether more data can be loaded; returns true if the footer shows that state. */
    boolean setNoMoreData(boolean noMoreData);
}
