/*
 * Only forwards both constructors to com.draririx.k9app.views.MyNineGridLayout, which supplies all
 * of the behaviour.
 */
package com.draririx.k9community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 帖子九宫格图片
 */
public class MyNineGridLayout extends com.draririx.k9app.views.MyNineGridLayout {

    public MyNineGridLayout(Context context) {
        super(context);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
