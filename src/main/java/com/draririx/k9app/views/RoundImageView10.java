/*
 * Calls setRectAdius(10f) after the parent constructor, which replaces the parent's oval shape
 * with 10dp rounded corners.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 10dp 圆角图片
 */
public class RoundImageView10 extends RoundImageView {

    public RoundImageView10(Context context) {
        this(context, null);
    }

    public RoundImageView10(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRectAdius(10f);
    }
}
