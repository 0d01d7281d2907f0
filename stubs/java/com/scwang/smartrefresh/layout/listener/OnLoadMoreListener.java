package com.scwang.smartrefresh.layout.listener;

// Stand-in for the SmartRefreshLayout library (not served by any registry): written from this app's calls.

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
