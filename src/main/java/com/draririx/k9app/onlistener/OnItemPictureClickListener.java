/*
 * Callback receiving two indices, one image URL, the full URL list and an ImageView.
 */
package com.draririx.k9app.onlistener;

import android.widget.ImageView;

import java.util.List;

public interface OnItemPictureClickListener {
    void onItemPictureClick(int item, int position, String imgUrl, List<String> imgUrls, ImageView imgs);
}
