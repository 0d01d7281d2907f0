/*
 * Re-exposes the community rich-text editor in this package, forwarding both view constructors
 * unchanged and adding nothing.
 */
package com.draririx.k9.k9video.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 富文本编辑框
 */
public class RichEditor extends com.draririx.k9community.richeditot.view.RichEditor {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
