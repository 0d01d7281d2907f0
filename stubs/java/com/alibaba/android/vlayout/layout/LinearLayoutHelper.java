package com.alibaba.android.vlayout.layout;

// Stand-in for the vlayout library (not served by any registry): written from this app's calls.

import com.alibaba.android.vlayout.LayoutHelper;

/** One item per row. */
public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper() {
    }
}
