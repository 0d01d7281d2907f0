/*
 * Only forwards the context constructor to com.draririx.k9app.views.RecyclerLayoutManager and adds
 * no behaviour.
 */
package com.draririx.k9community.widget;

import android.content.Context;

/**
 * LinearLayoutManager 防止数据刷新时越界崩溃
 */
public class RecyclerLayoutManager extends com.draririx.k9app.views.RecyclerLayoutManager {

    public RecyclerLayoutManager(Context context) {
        super(context);
    }
}
