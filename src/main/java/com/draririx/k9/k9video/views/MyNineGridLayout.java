/*
 * Picture grid for comments that subclasses the app's nine-grid layout and adapts this package's
 * picture-click listener to the app's listener type.
 */
package com.draririx.k9.k9video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draririx.k9.k9video.adapter.OnItemPictureClickListener;

import java.util.List;

/**
 * 评论九宫格图片
 */
public class MyNineGridLayout extends com.draririx.k9app.views.MyNineGridLayout {

    public MyNineGridLayout(Context context) {
        super(context);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final OnItemPictureClickListener listener) {
        // A null listener clears the base listener directly rather than installing an adapter that
        // would call through a null reference.
        if (listener == null) {
            super.setListener(null);
            return;
        }
        super.setListener(new com.draririx.k9app.onlistener.OnItemPictureClickListener() {
            // The base item argument is dropped; only position, the clicked URL, the URL list and
            // the clicked ImageView are forwarded.
            @Override
            public void onItemPictureClick(int item, int position, String imgUrl, List<String> imgUrls, ImageView imgs) {
                // this package's listener takes the picture index first, then the delete state
                // (these grids only show pictures: 0)
                listener.onItemPictureClick(position, 0, imgUrl, imgUrls, imgs);
            }
        });
    }
}
