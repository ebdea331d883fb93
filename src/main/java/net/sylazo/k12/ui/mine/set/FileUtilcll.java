/*
 * Writes images or raw bytes to a file and returns the written file's path. A Bitmap is first
 * compressed to full-quality JPEG bytes. When no directory is given, a fresh folder named by the
 * current time is used under external storage. Any failure yields "" instead of a path.
 */
package net.sylazo.k12.ui.mine.set;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtilcll {


    public static String saveFile(Context context, String name, Bitmap bm) {
        // Passing "" as the directory selects the timestamped default folder.
        return saveFile(context, "", name, bm);
    }

    public static String saveFile(Context context, String path, String name, Bitmap bm) {
        return saveFile(context, path, name, bitmapToBytes(bm));
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static String saveFile(Context context, String ALBUM_PATH, String fileName, byte[] bb) {
        String returnPath = "";
        // The stamp has second resolution, e.g. 20240102030405, so two saves in the same second
        // share a folder.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        FileOutputStream out = null;
        try {
            // Null or whitespace-only paths fall back to the default folder.
            if (ALBUM_PATH == null || ALBUM_PATH.trim().length() == 0) {
                ALBUM_PATH = Environment.getExternalStorageDirectory() + "/XiaoCao/" + time + "/";
            }
            File dir = new File(ALBUM_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is concatenated onto "", so a null fileName becomes the literal file name
            // "null".
            String absPath = new File(ALBUM_PATH, "" + fileName).getPath();
            returnPath = absPath;
            out = new FileOutputStream(new File(ALBUM_PATH, "" + fileName));
            out.write(bb);
        } catch (Exception e) {
            // Errors while creating or writing the file return "" rather than the path.
            return "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // If closing fails, "" is returned even though the bytes may already have been
                // written.
                return "";
            }
        }
        return returnPath;
    }
}
