/*
 * Flow layout that places its children left to right and starts a new row when the next child,
 * counted with its horizontal margins, would exceed the available width. onMeasure measures the
 * children, groups them into rows in mLineViews and records each row's height in mLineHeight.
 * onLayout then reads both lists to place the children, so placement depends on measurement having
 * run for the current set of children. Every child must carry MarginLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package net.sylazo.k12.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签热词框
 */
public class LabelLayout extends ViewGroup {

    /**
     * Rows of children in add order; index i matches index i in mLineHeight.
     */
    private List<List<View>> mLineViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is provisional; setMeasuredDimension at the end overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 清空
        mLineViews.clear();
        // Both lists are cleared because onMeasure can run several times per layout pass, and
        // otherwise rows would pile up.
        mLineHeight.clear();

        // 获取当前ViewGroup的宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // sizeHeight is used only when both specs are EXACTLY.
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) + getPaddingTop() + getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 记录控件宽度
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // With 10 px padding on every side, width starts at -20 and height at 20.
        width -= getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // 存储一行的View
        List<View> viewList = new ArrayList<>();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // measureChild takes this view's padding off the spec before measuring the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Children added in code need MarginLayoutParams, or this cast throws
            // ClassCastException.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With sizeWidth 300, a row already 250 wide and a child 60 wide, 310 > 300, so the
            // child starts a new row and lineWidth becomes 60.
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(lineWidth, sizeWidth);
                height += lineHeight;

                // 记录当前行的高度
                mLineHeight.add(lineHeight);
                // 记录行中的View
                mLineViews.add(viewList);

                // 重置
                viewList = new ArrayList<>();
                lineWidth = childWidth;
                viewList.add(child);
            } else {
                // A row's height is its tallest child, vertical margins included.
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
                viewList.add(child);
            }
            // Rows are otherwise recorded only when a later child wraps, so the last child closes
            // the final row.
            if (i == count - 1) {
                mLineViews.add(viewList);
                width = Math.max(lineWidth, width);
                height += childHeight;
                mLineHeight.add(lineHeight);
            }
        }
        // 如果确定了宽度和高度之外，那么等于用xml指定的宽度和高度
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
            width = sizeWidth;
            height = sizeHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineCount = mLineViews.size();

        for (int i = 0; i < lineCount; i++) {
            int lineHeight = mLineHeight.get(i);
            List<View> views = mLineViews.get(i);
            int size = views.size();
            for (int j = 0; j < size; j++) {
                View child = views.get(j);

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child is placed inside its margins at its measured size; the l, t, r, b
                // arguments are not used, since child coordinates are relative to this view.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                // Advances by the same margin-inclusive width that onMeasure summed, so rows match
                // their measured widths.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Next row starts below this one, offset by the height recorded during measurement.
            top += lineHeight;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams makes XML layout_margin attributes take effect and lets the
        // casts in onMeasure and onLayout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
