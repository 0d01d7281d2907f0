/*
 * Makes the video module's preview ViewPager available in this package for large-image preview and
 * forwards both constructors unchanged.
 */
package com.draririx.k9community.previewimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图预览的 ViewPager
 */
public class ScaleViewPager extends com.draririx.k9.k9video.views.ScaleViewPager {

    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
