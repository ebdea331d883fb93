/*
 * Screen metrics and dp-to-pixel conversion read from the app's display metrics, plus a helper
 * that narrows each TabLayout tab to the width of its text. That helper reaches private TabLayout
 * fields by reflection once the view has been laid out.
 */
package net.sylazo.k12.sdk.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    private static Resources res() {
        return AppUtils.getApp().getResources();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.5 is 15 + 0.5,
        // giving 15; 3 dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        int id = res().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, and 24 dp is then used as the
        // height.
        return id > 0 ? res().getDimensionPixelSize(id) : dip2px(24);
    }

    /**
     * 让 TabLayout 指示器与文字同宽，两侧各留 margin（dp）
     */
    public static void reflex(final TabLayout tabLayout, final int margin) {
        // Posting defers the work until the TabLayout has been attached and laid out, so text
        // views may already have a width; a zero width is measured below.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // These field names are design-library internals; if one is missing the
                    // exception is caught and printed, and tabs from that point on keep their old
                    // size.
                    Field field = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout strip = (LinearLayout) field.get(tabLayout);
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                            res().getDisplayMetrics());
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tabView = strip.getChildAt(i);
                        Field textField = tabView.getClass().getDeclaredField("textView");
                        textField.setAccessible(true);
                        TextView textView = (TextView) textField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED for both sides, so the text reports
                            // its natural width.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = px;
                        params.rightMargin = px;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
