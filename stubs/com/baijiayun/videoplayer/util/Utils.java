// Stand-in for the BaijiaYun player SDK's screen helper.
package com.baijiayun.videoplayer.util;

import android.content.Context;

public class Utils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
