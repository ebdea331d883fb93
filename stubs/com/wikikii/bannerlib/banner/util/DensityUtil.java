// Stand-in for wikikii bannerlib: dp to px with the system display density.
package com.wikikii.bannerlib.banner.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
