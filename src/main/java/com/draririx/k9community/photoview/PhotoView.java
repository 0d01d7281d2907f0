/*
 * Makes the video module's zoomable image view available in this package and passes both
 * constructors straight through.
 */
package com.draririx.k9community.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件
 */
public class PhotoView extends com.draririx.k9.k9video.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
