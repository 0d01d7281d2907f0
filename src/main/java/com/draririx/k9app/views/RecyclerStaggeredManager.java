/*
 * A StaggeredGridLayoutManager whose layout pass catches an IndexOutOfBoundsException, logs it and
 * returns instead of rethrowing.
 */
package com.draririx.k9app.views;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流 LayoutManager，防止数据刷新时越界崩溃
 */
public class RecyclerStaggeredManager extends StaggeredGridLayoutManager {

    public RecyclerStaggeredManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerStaggeredManager", "onLayoutChildren", e);
        }
    }
}
