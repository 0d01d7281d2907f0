package com.ryan.baselib.util;

// Stand-in for the ryan baselib library (not served by any registry): written from this app's calls.

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /** The image file at path, scaled down by powers of two until no side exceeds 1280 px; null if unreadable. */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resId (of the context given to AppUtils) drawn into a width x height bitmap. */
    public static Bitmap decodeResToBitmap(int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(AppUtils.getContext(), resId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
