package com.ryan.chatlib;

// Stand-in for the ryan chatlib library (not served by any registry): written from this app's calls.

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a SimpleChatView over its messages (null = a new empty list). Subclasses make the
 * rows (onCreateViewHolder, by getItemViewType); each row shows its message through bindData.
 */
public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<BaseChatViewHolder> {

    protected final List<T> mData;

    public BaseChatAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    /** Appends messages at the end. */
    public void addData(List<T> messages) {
        int start = mData.size();
        mData.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
