package com.lany.banner;

// Stand-in for the lany banner library (not served by any registry): written from this app's calls.

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The items of a BannerView (copied when made) and how each is shown and clicked. */
public abstract class BannerAdapter<T> {

    private final List<T> mData;

    public BannerAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public abstract void bindTitle(TextView textView, T data);

    public abstract void bindImage(ImageView imageView, T data);

    public abstract void onItemClicked(int position, T data);

    int size() {
        return mData.size();
    }

    T get(int position) {
        return mData.get(position);
    }
}
