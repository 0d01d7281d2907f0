/*
 * Adds a left inset to even adapter positions in a RecyclerView, but only while the static
 * LiveRoomFragment2.livePoston is above 1. For example, with a value of 2, positions 0, 2 and 4
 * get the inset and 1, 3 and 5 get none. With 1 or lower, every offset stays zero.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.livestreaming.wheel.widget.DensityUtil;
import com.draririx.k9app.ui.mainactivities.fragment.LiveRoomFragment2;

public class MyDividerItem extends RecyclerView.ItemDecoration {
    /**
     * Inset in pixels: the value DensityUtil.dip2px returns for 8 with the given context, computed
     * once in the constructor.
     */
    private int left;

    public MyDividerItem(Context context) {
        left = DensityUtil.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// item position

        int itemCount = parent.getAdapter().getItemCount();
        if (LiveRoomFragment2.livePoston > 1) {
            if (position % 2 == 0) {
                outRect.left = left;
            }
        }
    }
}
