/*
 * Validates an ID number string in fixed steps. The length picks the 17-character body and the
 * 8-digit birth date, and a 15-digit number gets "19" put before its two-digit year. The body must
 * be all digits and start with a listed two-digit prefix. The birth date must parse strictly and
 * lie between the year 1900 and now. Only 18-character numbers go on to the weighted check
 * character.
 */
package net.sylazo.k12.ui.distribution.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a mainland resident ID number: 18 characters (or the old 15 digits), province code,
 * birth date and, for 18 characters, the check character.
 */
public class IDCard {

    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21",
            "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * @throws ParseException when the birth date part is not a real date
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lower-case x check character match the 'X' in CHECK_CHARS.
        String id = idCard.trim().toUpperCase();
        String body;
        String birth;
        if (id.length() == 18) {
            body = id.substring(0, 17);
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            body = id;
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        if (!body.matches("\\d+") || !PROVINCES.contains(id.substring(0, 2))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing makes an impossible date such as month 13 throw ParseException instead of
        // rolling over into the next year.
        format.setLenient(false);
        Date birthDay = format.parse(birth);
        if (birthDay.after(new Date()) || birthDay.before(format.parse("19000101"))) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the 17 digits, modulo 11, indexes CHECK_CHARS; a remainder of 2, for
        // example, requires 'X' as the last character.
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }
}
