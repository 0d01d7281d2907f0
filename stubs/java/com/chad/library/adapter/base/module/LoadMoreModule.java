package com.chad.library.adapter.base.module;

// Stand-in for the BaseRecyclerViewAdapterHelper library (not served by any registry): written from this app's calls.

/** Marks an adapter as paged; the app only implements it, so it carries nothing. */
public interface LoadMoreModule {
}
