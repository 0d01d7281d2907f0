/*
 * Only forwards both constructors to com.draririx.k9app.views.RoundImageView, so all drawing and
 * attributes come from that class.
 */
package com.draririx.k9community.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class RoundImageViewHead extends com.draririx.k9app.views.RoundImageView {

    public RoundImageViewHead(Context context) {
        super(context);
    }

    public RoundImageViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
