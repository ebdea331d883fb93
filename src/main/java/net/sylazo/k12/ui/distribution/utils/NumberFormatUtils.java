/*
 * Static, stateless string helpers for display: zero-padding small numbers, cutting decimal
 * strings to exactly two places, and turning a date-like string into a year-month label.
 */
package net.sylazo.k12.ui.distribution.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberFormatUtils {
    public static String formatNumber(int value) {
        // Pads only values below 10, so 7 becomes "07" and 12 stays "12".
        return (value < 10 ? "0" : "") + value;
    }

    public static String keepTwoDecimals(String str) {
        String dealString;
        if (TextUtils.isEmpty(str)) {
            return "0.00";
        }
        try {
            // 1.2E-7 如果是科学计数法，先转换
            if (str.contains("E") || str.contains("e")) {
                BigDecimal bd = new BigDecimal(str);
                str = bd.toPlainString();
            }
            // The result is discarded; parsing only checks validity, so any text that is not a
            // number yields "0.00".
            Double.parseDouble(str);
        } catch (Exception ex) {
            return "0.00";
        }
        if (str.contains(".")) {
            String tempString = str.replace(".", " ");
            String[] splitString = tempString.split(" ");
            // Truncates without rounding, so "3.14159" gives "3.14" and "2.5" gives "2.50".
            if (splitString[1].length() > 2) {
                dealString = splitString[0] + "." + splitString[1].substring(0, 2);
                //保留两位小数
            } else {
                //在小数后面补0
                if(splitString[1].length() == 1) {
                    dealString = splitString[0] + "." + splitString[1] + 0;
                }else{
                    dealString = splitString[0] + "." + splitString[1];
                }
            }
        } else {
            dealString = str + ".00";//没小数点，后面补0
        }
        return dealString;
    }

    public static String getFormatTime(String value) {
        String str = "" + value;
        if (str.length() > 7) {
            // Takes characters 0-3 as the year and 5-6 as the month, so a YYYY-MM-DD style string
            // becomes YYYY年MM月. Strings of seven characters or fewer come back unchanged.
            str = str.substring(0, 4) + "年" + str.substring(5, 7) + "月";
        }
        return str;
    }
}
