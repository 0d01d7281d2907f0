/*
 * Only forwards both constructors to com.draririx.k9app.views.RoundImageView, like
 * RoundImageViewHead, and adds no code of its own.
 */
package com.draririx.k9community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class RoundImageView extends com.draririx.k9app.views.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
