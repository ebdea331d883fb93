// Stand-in for wikikii bannerlib: a looping banner; a ViewPager of the items' images (through the image
// loader) with page dots, moving on every loop_ms and reporting clicks.
package com.wikikii.bannerlib.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wikikii.bannerlib.banner.bean.BannerInfo;
import com.wikikii.bannerlib.banner.listener.OnBannerItemClickListener;
import com.wikikii.bannerlib.banner.util.DensityUtil;
import com.wikikii.bannerlib.banner.view.BannerBgContainer;

import java.util.ArrayList;

public class LoopLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loop_ms = 4000;
    private int loop_duration = 300;
    private boolean scaleAnimation;
    /**
     * loop_style and indicatorLocation are only stored here, so pages always slide plainly and the
     * dots stay bottom-centre; in the library they choose the page animation and where the dots
     * sit.
     */
    private LoopStyle loop_style = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private ViewPager pager;
    private LinearLayout indicator;
    private ArrayList<BannerInfo> data = new ArrayList<>();
    private OnDefaultImageViewLoader imageLoader;
    private OnBannerItemClickListener clickListener;
    private BannerBgContainer bgContainer;
    private boolean looping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!looping || pager == null || data.isEmpty()) return;
            int next = (pager.getCurrentItem() + 1) % data.size();
            pager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, loop_ms);
        }
    };

    public LoopLayout(Context context) {
        super(context);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoop_ms() { return loop_ms; }

    public void setLoop_ms(int loop_ms) { this.loop_ms = loop_ms; }

    /** Page-change time in ms (pages here move at the ViewPager's own speed). */
    public int getLoop_duration() { return loop_duration; }

    public void setLoop_duration(int loop_duration) { this.loop_duration = loop_duration; }

    public boolean isScaleAnimation() { return scaleAnimation; }

    /** Pages shrink a little while they slide. */
    public void setScaleAnimation(boolean scaleAnimation) { this.scaleAnimation = scaleAnimation; }

    public LoopStyle getLoop_style() { return loop_style; }

    public void setLoop_style(LoopStyle loop_style) { this.loop_style = loop_style; }

    public IndicatorLocation getIndicatorLocation() { return indicatorLocation; }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) { this.indicatorLocation = indicatorLocation; }

    /** Builds the pager and the dots row (once) with the current settings. */
    public void initializeData(Context context) {
        if (pager == null) {
            pager = new ViewPager(context);
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator = new LinearLayout(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = DensityUtil.dp2px(8);
            addView(indicator, lp);
            pager.setAdapter(new Adapter());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectDot(position);
                    if (bgContainer != null) bgContainer.showBackground(position);
                }
            });
        }
        pager.setPageTransformer(false, !scaleAnimation ? null : new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1 - 0.1f * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader loader) {
        imageLoader = loader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        clickListener = listener;
    }

    public void setLoopData(ArrayList<BannerInfo> loopData) {
        data = loopData == null ? new ArrayList<BannerInfo>() : loopData;
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        int size = DensityUtil.dp2px(6);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        pager.setCurrentItem(0, false);
        selectDot(0);
    }

    public void setBannerBgContainer(BannerBgContainer container) {
        bgContainer = container;
        if (container != null && pager != null) container.showBackground(pager.getCurrentItem());
    }

    /** Moves to the next item every loop_ms, from the last back to the first. */
    public void startLoop() {
        looping = true;
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, loop_ms);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) startLoop();
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) imageLoader.onLoadImageView(image, data.get(position).data);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onBannerClick(position, data);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
