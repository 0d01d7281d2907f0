package com.zhouwei.mzbanner.holder;

// Stand-in for the MZBannerView library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page and shows an item in it. */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
