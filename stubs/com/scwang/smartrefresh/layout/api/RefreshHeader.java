// Stand-in for SmartRefreshLayout 1.1.x: a header View the layout shows while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The header's view (the implementing View itself). */
    View getView();

    /** Refreshing has started; height is the header's height. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing has ended; returns a delay in ms the layout waits before hiding the header. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
