/*
 * Rounds doubles to two decimals and supplies an input filter that keeps an edit field holding a
 * valid amount.
 */
package net.sylazo.k12.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 数字取舍与金额输入
 */
public class NumberUtils {

    /**
     * 保留两位小数
     */
    public static double getNumber(double value) {
        // BigDecimal(double) takes the exact binary value, so 2.675, which is stored slightly
        // below that, rounds to 2.67 rather than 2.68.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 金额输入：最多两位小数，不能以小数点开头
     */
    public static InputFilter[] getInputFilter() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit; returning null keeps the edit
                // and "" drops it, so "12.3" plus typed "45" gives "12.345" and is rejected, and
                // ".5" fails \d+.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty() || result.matches("\\d+(\\.\\d{0,2})?")) {
                    return null;
                }
                return "";
            }
        }};
    }
}
