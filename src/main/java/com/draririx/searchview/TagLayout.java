/*
 * Adds an adapter hook to FlowLayout: setAdapter clears the children and adds one view per
 * position, each built by the adapter with this layout as parent.
 */
package com.draririx.searchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索历史标签的流式布局，标签由 TagAdapter 提供
 */
public class TagLayout extends FlowLayout {

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        // Passing null just empties the layout. Nothing here observes the adapter, so changed data
        // needs another setAdapter call.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }
}
