package net.sylazo.k12.sdk.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 下载目录与文件大小格式化
 */
public class FileUtils {

    /**
     * 下载目录，以分隔符结尾
     */
    public static String getFilePath() {
        File dir = AppUtils.getApp().getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(AppUtils.getApp().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getFormatSize(long size) {
        return getFormatSize((double) size);
    }

    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
