/*
 * Supplies tag views by position: getCount gives how many there are and getView builds each one
 * for the parent. The two observer methods do nothing.
 */
package com.draririx.searchview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName: TagAdapter
 * @Description: 为每个标签配置扩展性适配器
 */
public abstract class TagAdapter {
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);
}
