/*
 * Passes the activity and the selected ImageItem list unchanged to the image picker library's
 * recycler adapter, adding no behaviour.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 评论框中已选图片的网格适配器
 */
public class ImageRecyclerAdapter extends com.lzy.imagepicker.adapter.ImageRecyclerAdapter {

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        super(activity, images);
    }
}
