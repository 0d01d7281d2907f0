/*
 * Only forwards both constructors to com.draririx.k9app.views.SelfListView; any measuring
 * behaviour comes from that class, not from code here.
 */
package com.draririx.k9community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在滚动布局中、按全部内容高度显示的 ListView
 */
public class NoScrollListView extends com.draririx.k9app.views.SelfListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
