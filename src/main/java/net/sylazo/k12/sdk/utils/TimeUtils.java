/*
 * Converts between epoch values, formatted date strings and durations with SimpleDateFormat,
 * creating a new formatter on each call. Methods taking a long or int time treat it as seconds and
 * multiply by 1000 to get Date milliseconds. Patterns without an explicit zone use the device's
 * default time zone, while the duration formatters use UTC so the device offset does not shift
 * their output.
 */
package net.sylazo.k12.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Current local time in a year-month-day pattern with Chinese unit characters; getTimeString
     * produces the same text through Calendar.
     */
    public static String getNowTime(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


    public static String getTimeString() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return df.format(Calendar.getInstance().getTime());
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone and returns epoch milliseconds as a decimal
     * string.
     */
    public static String dateToStamp(String time) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    public static String times(long time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // UTC keeps a seconds count from being shifted by the device offset: 125 gives "02分05秒";
        // the pattern has no hour field, so 3725 also gives "02分05秒".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1 = new Date(time * 1000);
        re_time = sdf.format(d1);
        return re_time;
    }

    public static String tempToTime(int time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
        // 时长按UTC格式化，不加设备时区的偏移
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
        // From one hour upward the hour field is shown: 3725 gives "01:02:05", while 125 gives
        // "02:05".
        if (time >= 3600) {
            // time * 1000 is computed in int arithmetic before the Date is built.
            return sdfs.format(new Date(time * 1000));
        } else {
            return sdf1.format(new Date(time * 1000));
        }
    }

    public static String time(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds since the epoch, shown in the device's zone.
        return sdf.format(new Date(time * 1000));
    }

    public static String getLongTime(int hour){
        Calendar instance = Calendar.getInstance();
        // Calendar is lenient, so going below hour 0 rolls into the previous day: at 02:00 with
        // hour 5 the result is 21:00 the day before.
        instance.set(Calendar.HOUR_OF_DAY, instance.get(Calendar.HOUR_OF_DAY) - hour);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return dateFormat.format(instance.getTime());
    }

    /**
     * 日期大小比较
     */
    public static boolean isDateOneBigger(String DATE1, String DATE2) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(DATE1);
            dt2 = sdf.parse(DATE2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True only when the first date is strictly later; equal times give false.
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    /**
     * 世界协调时-本地时
     */
    public static String Local2UTC() {
        // Formats the current instant in the zone looked up for the ID "gmt" rather than in the
        // device zone.
        SimpleDateFormat formatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatLocal.setTimeZone(TimeZone.getTimeZone("gmt"));
        return formatLocal.format(new Date());
    }

    /**
     * Reads the text as UTC and prints the same instant in the device's zone, e.g. 00:30:00 UTC
     * becomes 08:30:00 on a UTC+8 device, with the date moving along when the offset crosses
     * midnight.
     */
    public static String utc2Local(String utcTime) {
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());
        return localFormater.format(gpsUTCDate.getTime());
    }

    /**
     * 格式化时间
     */
    public static String getFormatTime(long time){
        String format = "MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Input is in seconds; only month and day are kept, in the device's zone.
        return sdf.format(new Date(time * 1000));
    }


    /**
     * time is an expiry in epoch seconds; zero or negative means no expiry and returns false,
     * otherwise the result is true once the current second is strictly past it.
     */
    public static boolean isExpired(long time) {
        if (time <= 0) {
            return false;
        }
        try {
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime > time) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
