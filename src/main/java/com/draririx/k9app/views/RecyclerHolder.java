/*
 * Wraps an inflated item view for a RecyclerView; instances come only from the static get factory,
 * because the constructor is private.
 */
package com.draririx.k9app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，viewType 即布局 id
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private RecyclerHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerHolder get(ViewGroup parent, int layoutId) {
        // The parent provides layout params, but attachToRoot is false because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerHolder(view);
    }

    public View getItem() {
        return itemView;
    }
}
