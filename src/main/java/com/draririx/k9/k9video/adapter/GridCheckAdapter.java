/*
 * Forwards the context and the list of labels to the k9app GridCheckAdapter, adding no behavior.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单选网格（视频举报原因）
 */
public class GridCheckAdapter extends com.draririx.k9app.adapter.GridCheckAdapter {

    public GridCheckAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
