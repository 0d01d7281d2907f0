/*
 * Loads an image file at reduced size and re-encodes it as JPEG under a byte limit. getImage first
 * reads only the bounds and picks a power-of-two sample so the long side fits MAX_SIZE. It then
 * decodes with that sample and hands the bitmap to compressImage.
 */
package com.draririx.k9app.appframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** 长边最大像素 */
    private static final float MAX_SIZE = 1280f;
    /** 压缩后最大字节数 */
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * 按比例缩小图片文件并压缩质量，返回 Bitmap；文件无法解码时返回 null
     */
    public static Bitmap getImage(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        int sample = 1;
        // Example: for 4000x3000, 4000/1 and 4000/2 exceed 1280 but 4000/4=1000 does not, so
        // sample becomes 4; non-positive bounds keep sample at 1.
        while (Math.max(w, h) / sample > MAX_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * 质量压缩到 MAX_BYTES 以内
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality falls by 10 each pass with a floor of 10, so a very large image can still end
        // above MAX_BYTES.
        while (baos.toByteArray().length > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        // If the JPEG bytes fail to decode, the original bitmap is returned uncompressed.
        return result != null ? result : image;
    }
}
