package com.alibaba.android.vlayout;

// Stand-in for the vlayout library (not served by any registry): written from this app's calls.

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical list whose rows are cut into spans; DelegateAdapter sets the span count and the span
 * of each item from the LayoutHelpers of its sub-adapters.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
