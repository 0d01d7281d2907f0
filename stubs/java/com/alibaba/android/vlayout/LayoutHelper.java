package com.alibaba.android.vlayout;

// Stand-in for the vlayout library (not served by any registry): written from this app's calls.

/**
 * How DelegateAdapter lays out one sub-adapter's section: its span layout (subclasses) and the
 * space kept around the section. Padding and margin both just inset the section's items.
 */
public abstract class LayoutHelper {

    int mLeft, mTop, mRight, mBottom;
    private final int[] mPadding = new int[4];
    private final int[] mMargin = new int[4];

    public void setPadding(int left, int top, int right, int bottom) {
        set(mPadding, left, top, right, bottom);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        set(mMargin, left, top, right, bottom);
    }

    private void set(int[] a, int left, int top, int right, int bottom) {
        a[0] = left;
        a[1] = top;
        a[2] = right;
        a[3] = bottom;
        mLeft = mPadding[0] + mMargin[0];
        mTop = mPadding[1] + mMargin[1];
        mRight = mPadding[2] + mMargin[2];
        mBottom = mPadding[3] + mMargin[3];
    }

    /** Columns of the section (1 = one item per row). */
    protected int getSpanCount() {
        return 1;
    }

    /** Whether a short last row is stretched over the whole width. */
    protected boolean isAutoExpand() {
        return false;
    }
}
