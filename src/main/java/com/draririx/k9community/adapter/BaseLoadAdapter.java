/*
 * Base adapter for paged lists. Subclasses create and bind the rows and fetch the next page in
 * LoadingMore, which runs whenever the last row is bound. refreshList replaces the whole data set.
 */
package com.draririx.k9community.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：显示到最后一项时调用 LoadingMore() 加载下一页
 */
public abstract class BaseLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * refreshList replaces this reference, so subclasses should read rows from here each time
     * instead of keeping the old list.
     */
    protected List<T> list = new ArrayList<>();

    protected abstract RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    protected abstract void LoadingMore();

    /** 换成新的数据并刷新 */
    public void refreshList(List<T> newList) {
        // Keeps the caller's list itself; null becomes an empty list, so getItemCount returns 0.
        list = newList == null ? new ArrayList<T>() : newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return setItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        // Runs on every bind of the last row, including rebinds, so LoadingMore must tolerate
        // repeat calls. With a single item, binding position 0 already triggers it.
        if (position == getItemCount() - 1) {
            LoadingMore();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
