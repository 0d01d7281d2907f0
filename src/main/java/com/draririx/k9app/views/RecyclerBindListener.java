/*
 * Callback through which an adapter hands each bound item view, its position and its
 * RecycleBaseStruct to outside code.
 */
package com.draririx.k9app.views;

import android.view.View;

import com.draririx.k9app.adapter.RecycleBaseStruct;

/**
 * RecyclerAdapter 绑定每个模块视图的回调
 */
public interface RecyclerBindListener {
    void initViewModule(View itemView, int position, RecycleBaseStruct baseStruct);
}
