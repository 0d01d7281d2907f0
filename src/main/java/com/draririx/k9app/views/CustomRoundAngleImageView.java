/*
 * Subclass of RoundImageView whose constructors both end up passing 6f to setRectAdius; the
 * one-argument form delegates with null attributes.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角缩略图
 */
public class CustomRoundAngleImageView extends RoundImageView {

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRectAdius(6f);
    }
}
