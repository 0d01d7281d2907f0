/*
 * Re-exposes the app's round-corner image view in this package through its two standard view
 * constructors, adding no behaviour.
 */
package com.draririx.k9.k9video.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角缩略图
 */
public class CustomRoundAngleImageView extends com.draririx.k9app.views.CustomRoundAngleImageView {

    public CustomRoundAngleImageView(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
