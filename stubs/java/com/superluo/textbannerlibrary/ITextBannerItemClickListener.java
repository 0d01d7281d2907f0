package com.superluo.textbannerlibrary;

// Stand-in for the TextBannerView library (not served by any registry): written from this app's calls.

/** Click on a line of a text banner: its text and its index. */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
