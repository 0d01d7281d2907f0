package com.ryan.baselib.widget;

// Stand-in for the ryan baselib library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image in text, centred on the middle of the text line. */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int centre = (font.ascent + font.descent) / 2;
            int half = Math.max(bounds.height(), font.descent - font.ascent) / 2;
            fm.ascent = fm.top = centre - half;
            fm.descent = fm.bottom = centre + half;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        int save = canvas.save();
        canvas.translate(x, y + (font.ascent + font.descent) / 2 - drawable.getBounds().height() / 2);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
