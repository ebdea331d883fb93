/*
 * Drives a looping home carousel of CarouselBean images in a ViewPager. The item list is cast from
 * List<T>, and its size decides both the page count and how many indicator dots are built. Each
 * page position maps to an item by modulo; instantiateItem creates an ImageView that loads the
 * image and opens a web page or course detail on tap, and onPageSelected, called once at
 * construction and then as a page listener, moves the highlighted dot.
 */
package net.sylazo.k12.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.CarouselBean;
import net.sylazo.k12.sdk.utils.GlideUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.webview.WebViewActivity;

/**
 * 首页轮播图适配器
 */

public class CarouselAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<CarouselBean> homeCarouselList;
    private Context mContext;
    private ArrayList<View> indicatorList;
    private int size;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Starts at Integer.MAX_VALUE so the first onPageSelected has an earlier dot to reset; with 3
     * items that is dot 1, since 2147483647 % 3 = 1.
     */
    private int oldPosition = Integer.MAX_VALUE;
    private LinearLayout llCarouselIndicator;
    private int carouselType;

    public CarouselAdapter(Context context, View vCarousel, List<T> homeCarouselList, int carouselType) {
        this.mContext = context;
        this.carouselType = carouselType;
        this.homeCarouselList = (List<CarouselBean>) homeCarouselList;

        // A null list leaves size at 0, so no dots are made and getCount reports no pages.
        if (homeCarouselList != null) {
            this.size = homeCarouselList.size();
        }
        if (llCarouselIndicator != null) {
            llCarouselIndicator.removeAllViews();
        }
        indicatorList = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            View indicator = new View(context);
            indicator.setBackgroundResource(R.drawable.indicator_carousel_normal);
            // LayoutParams sizes and margins are raw pixels, giving 6 by 6 px dots spaced 8 px
            // apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(6, 6);
            layoutParams.setMargins(8, 0, 0, 0);
            indicator.setLayoutParams(layoutParams);
            if (llCarouselIndicator != null) {
                llCarouselIndicator.addView(indicator);
            }
            // A single image gets no visible dot.
            if (size == 1) {
                indicator.setVisibility(View.GONE);
            }
            indicatorList.add(indicator);
        }
        // Highlights the first dot before any scroll happens.
        onPageSelected(0);
    }

    @Override
    public int getCount() {
        // An effectively endless count lets the pager wrap around, with position mapped back by
        // modulo. An empty or null list has no pages.
        return size == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Pager positions run far past the list, so modulo picks the item; with 3 items, position
        // 7 shows item 1.
        final CarouselBean bean = homeCarouselList.get(position % homeCarouselList.size());
        GlideUtils.showImage(mContext, bean.getUri(), R.drawable.img_carousel_default, imageView);

        // Only the http and course actions get a click listener; any other action leaves the image
        // without one.
        if (TextUtils.equals("http", bean.getAction())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getJump_url());
                    WebViewActivity.Companion.newInstance(mContext, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (TextUtils.equals("course", bean.getAction())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    try {
                        // A course id that is not a number makes parseInt throw; the catch prints
                        // it and the tap opens nothing but is still tracked.
                        CourseDetailActivity.Companion.newInstance(mContext, Integer.parseInt(bean.getCourse_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // The returned view is the page key that isViewFromObject compares and destroyItem
        // removes.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 没有轮播数据时无指示器可切换
        if (size == 0) {
            return;
        }
        // Both indices wrap by size; moving from position 4 to 5 with 3 items lights dot 2 and
        // then clears dot 1.
        indicatorList.get(position % size).setBackgroundResource(R.drawable.indicator_carousel_current);
        indicatorList.get(oldPosition % size).setBackgroundResource(R.drawable.indicator_carousel_normal);
        oldPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {// 页面切换完毕
            enableDisableSwipeRefresh(true);
        } else { // 页面正在切换
            enableDisableSwipeRefresh(false);
        }
    }

    private void enableDisableSwipeRefresh(boolean enable) {
    }
}
