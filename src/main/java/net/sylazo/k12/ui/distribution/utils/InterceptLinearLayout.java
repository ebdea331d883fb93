/*
 * LinearLayout that takes every touch gesture for itself. onInterceptTouchEvent always returns
 * true, so touches go to this layout's own handling instead of its child views.
 */
package net.sylazo.k12.ui.distribution.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;//对点击事件，进行拦截。既true
    }
}
