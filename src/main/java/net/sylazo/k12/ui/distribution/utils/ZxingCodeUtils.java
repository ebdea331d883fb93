/*
 * Draws a string as a QR code bitmap sized to a given ImageView. ZXing's QRCodeWriter builds a bit
 * matrix, and each module is then painted black or white into a pixel buffer. The view is only
 * read for its size; the caller must set the returned bitmap on it. Returns null for an empty
 * string or when encoding fails.
 */
package net.sylazo.k12.ui.distribution.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZxingCodeUtils {

    public static Bitmap createQRcodeImage(String url, ImageView img) {
        // A view not measured yet has no size; such a code is drawn at 400 px
        int width = img.getWidth() > 0 ? img.getWidth() : 400;
        int height = img.getHeight() > 0 ? img.getHeight() : 400;
        // 判断URL合法性
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //保证二维码清晰度时 设置 编码格式为utf-8；
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 有效数据周围区域大小(四周白边)
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix bitMatrix = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The ARGB buffer is row-major: pixel (x, y) sits at index y * width + x, so a 400x400
        // code needs 160000 ints.
        int[] pixels = new int[width * height];
        //下面这里按照二维码的算法，逐个生成二维码图片，
        //两个for循环是图片横列扫描的结果

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else
                    pixels[y * width + x] = 0xffffffff;
            }
        }

        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the buffer rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
