/*
 * Format checks for phone numbers, Chinese names and ID numbers, each false on null; mobiles are
 * 11 digits starting 1 then 3-9, landlines a 0-led 3-4 digit area code, optional hyphen and 7-8
 * digits.
 */
package net.sylazo.k12.sdk.utils;

/**
 * 格式校验
 */
public class RegexUtils {

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean regexPhone(String phone) {
        return isMobileNO(phone) || phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}");
    }

    /** 中文姓名，2-15 字，可含 · */
    public static boolean regexName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,15}");
    }

    /** 18 位身份证号（含校验位）或 15 位旧号 */
    public static boolean regId(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The weighted sum of the first 17 digits, modulo 11, indexes the expected check
        // character, e.g. a sum of 35 gives index 2, so the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }
}
