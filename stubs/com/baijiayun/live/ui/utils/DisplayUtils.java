// Stand-in for the BaijiaYun live UI SDK's dp-to-pixel helper.
package com.baijiayun.live.ui.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
