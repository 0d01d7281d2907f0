package com.ryan.chatlib;

// Stand-in for the ryan chatlib library (not served by any registry): written from this app's calls.

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One chat row; bindData shows a message in it. */
public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseChatViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Object data, int position);

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}
