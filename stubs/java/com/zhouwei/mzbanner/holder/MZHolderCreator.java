package com.zhouwei.mzbanner.holder;

// Stand-in for the MZBannerView library (not served by any registry): written from this app's calls.

/** Gives a new holder for each banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
