/*
 * Static string helpers: thousands separators for a digit string, two-decimal number formatting
 * that rounds down, and a lowercase hex MD5 digest. The methods share no state.
 */
package net.sylazo.k12.sdk.utils;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class StringUtils {
    /**
     * Groups from the right by reversing the string, cutting it into three-character chunks joined
     * by commas, and reversing back: "1234567" becomes "7654321", then "765,432,1", then
     * "1,234,567".
     */
    public static String addComma(String str) {
        String reverseStr;
        String strTemp = "";
        // Strings of up to three characters need no separator and are returned as given.
        if (str.length() <= 3) {
            return str;
        } else {
            reverseStr = new StringBuilder(str).reverse().toString();
            if (reverseStr.equals("0")) {
                return reverseStr;
            }
            for (int i = 0; i < reverseStr.length(); i++) {
                if (i * 3 + 3 > reverseStr.length()) {
                    strTemp += reverseStr.substring(i * 3);
                    break;
                }
                strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";

            }

            // When the length is a multiple of three, e.g. "123456", the chunks end with a comma
            // ("654,321,"), which must go before reversing.
            if (strTemp.endsWith(",")) {
                strTemp = strTemp.substring(0, strTemp.length() - 1);
            }
            return new StringBuilder(strTemp).reverse().toString();
        }
    }

    /**
     * 保留小数点后两位
     */
    public static String formatDoublePointTwo(double d) {
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);//设置数的小数部分所允许的最大位数
        format.setGroupingSize(0);
        // FLOOR rounds toward negative infinity, so 3.459 gives "3.45" and -3.451 gives "-3.46";
        // trailing zeros are not padded, so 2.5 stays "2.5".
        format.setRoundingMode(RoundingMode.FLOOR);
        return format.format(d);
    }

    /**
     * md5 加密
     */
    public static String MD5Ecode(String s) {
        String result = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md5.update(s.getBytes());
            byte b[] = md5.digest();//16位

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed; adding 256 maps e.g. -1 to 255 ("ff"), and values below 16 get
                // a leading zero, so 10 becomes "0a" and a digest yields 32 hex characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns "" if hashing threw.
        return result;
    }
}
