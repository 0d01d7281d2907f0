package com.alibaba.android.vlayout.layout;

// Stand-in for the vlayout library (not served by any registry): written from this app's calls.

import com.alibaba.android.vlayout.LayoutHelper;

/** spanCount items per row; with auto-expand a short last row is stretched to the full width. */
public class GridLayoutHelper extends LayoutHelper {

    private final int mSpanCount;
    private boolean mAutoExpand = true;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    public void setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
    }

    @Override
    protected int getSpanCount() {
        return mSpanCount;
    }

    @Override
    protected boolean isAutoExpand() {
        return mAutoExpand;
    }
}
