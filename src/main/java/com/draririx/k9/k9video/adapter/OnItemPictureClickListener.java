/*
 * Callback for a picture tap, with its position, delete state, URL, the whole URL list and the
 * view.
 */
package com.draririx.k9.k9video.adapter;

import android.widget.ImageView;

import java.util.List;

public interface OnItemPictureClickListener {
    void onItemPictureClick(int pos, int deleteState, String currentUrl, List<String> urls, ImageView view);
}
