// Stand-in for wikikii bannerlib: loads a banner item's data object into its page's ImageView.
package com.wikikii.bannerlib.banner;

import android.widget.ImageView;

public abstract class OnDefaultImageViewLoader {
    public abstract void onLoadImageView(ImageView view, Object object);
}
