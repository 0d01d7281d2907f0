/*
 * Only forwards both constructors to com.draririx.k9app.views.SelfGridView; measuring and layout
 * come from that class.
 */
package com.draririx.k9community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按全部内容高度显示的 GridView
 */
public class WrapHeightGridView extends com.draririx.k9app.views.SelfGridView {

    public WrapHeightGridView(Context context) {
        super(context);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
