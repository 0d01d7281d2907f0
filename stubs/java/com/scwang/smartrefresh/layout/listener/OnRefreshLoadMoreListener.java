package com.scwang.smartrefresh.layout.listener;

// Stand-in for the SmartRefreshLayout library (not served by any registry): written from this app's calls.

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
