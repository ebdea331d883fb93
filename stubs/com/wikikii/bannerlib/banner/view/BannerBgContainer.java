// Stand-in for wikikii bannerlib: the backdrop behind the banner, one image per item (loaded with Glide),
// showing the one of the banner's current page.
package com.wikikii.bannerlib.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class BannerBgContainer extends FrameLayout {

    public BannerBgContainer(Context context) {
        super(context);
    }

    public BannerBgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One backdrop per banner item: an image URL/uri, a drawable id or anything Glide loads. */
    public void setBannerBackBg(Context context, List<Object> bgs) {
        removeAllViews();
        for (Object bg : bgs) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(context).load(bg).into(image);
        }
        showBackground(0);
    }

    /** Shows the backdrop of the banner page at index. */
    public void showBackground(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
