/*
 * A horizontal tab strip tied to a ViewPager. setViewPager registers the strip as a page listener
 * and builds one equal-width TextView tab per adapter page. Tapping a tab moves the pager. The
 * pager's callbacks update mCurrentTab and mOffset, which onDraw uses to slide the indicator
 * between tabs during a swipe. updateTabStyles colors the selected tab. notifyDataSetChanged reads
 * the pager's adapter, so it needs setViewPager to have run first.
 */
package net.sylazo.k12.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip bound to a ViewPager: one tab per page, titled by the adapter's
 * getPageTitle, with an indicator under the selected tab.
 */
public class CustomSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#FF7A00");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * The scroll view's only child. It holds the tabs in page order, so a child's index equals its
     * page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private int mCurrentTab;
    /**
     * How far, from 0 to 1, a swipe has moved from mCurrentTab toward the next page.
     */
    private float mOffset;

    public CustomSlidingTabLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Fill viewport lets the weighted tabs share at least the visible width.
        setFillViewport(true);
        // ScrollView skips onDraw unless this is cleared, and the indicator is drawn in onDraw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        // Removing the listener first keeps a repeated call with the same pager from registering
        // it twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // The current item is read before the tabs are built, so the first styling marks the right
        // tab.
        mCurrentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * mDensity);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position, true);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        // Styles update at once. With a pager attached, its callbacks update mCurrentTab as well.
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab, smoothScroll);
        }
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe from page 1 toward page 2, position is 1 and the offset grows, for
        // example to 0.4. Only the indicator moves here; tab colors change in onPageSelected.
        mCurrentTab = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mOffset = 0;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the selected tab is centred. For example, a tab at left 400 with width
            // 100 in a 300-wide strip scrolls to 300. smoothScrollTo keeps the target within the
            // scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Interpolates toward the next tab. Halfway between tabs spanning 0–100 and 100–200, the
        // indicator spans 50–150, centred at 100.
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // The indicator is a fixed bar 20dp wide and 3dp high at the bottom edge, centred on the
        // interpolated tab.
        float indicatorWidth = 20 * mDensity;
        float center = (left + right) / 2f;
        float height = 3 * mDensity;
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - height, center + indicatorWidth / 2f, getHeight(), mIndicatorPaint);
    }
}
