/*
 * Adds only the two constructors, code and XML inflation, and takes all list and measuring
 * behavior from SelfListView.
 */
package com.draririx.ancestry.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.draririx.k9app.views.SelfListView;

/**
 * 嵌套在 ScrollView 中按全部内容高度显示的 ListView
 */
public class ListViewForScrollView extends SelfListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
