/*
 * Shows thumbnails for a list of image path strings, loaded through Glide, with a remove button on
 * each tile that deletes that path and refreshes the list. setImagesPath must run before the
 * adapter is attached, because the item count reads the stored list. getPath returns that same
 * list, so it reflects any removals.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.views.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class GetImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> imagesPath;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public GetImageRecyclerAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Null or empty input is replaced by a new ArrayList, so the adapter holds a non-null list
     * after this call. A non-empty list is kept by reference and shared with the caller. The
     * returned list is the one actually held, and later edits should go through it.
     */
    public List<String> setImagesPath(List<String> imagesPath) {
        if (imagesPath == null || imagesPath.size() == 0) {
            this.imagesPath = new ArrayList<>();
        } else {
            this.imagesPath = imagesPath;
        }
        return this.imagesPath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(mInflater.inflate(R.layout.adapter_get_image_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ImageViewHolder) viewHolder).bind(i);
    }

    @Override
    public int getItemCount() {
        return imagesPath.size();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, matching getItem's positional lookup.
        return i;
    }

    public Object getItem(int i) {
        return imagesPath.get(i);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView ivThumb;
        ImageView cbCheck;
        View rootView;

        ImageViewHolder(View view) {
            super(view);
            rootView = view;
            ivThumb = (CustomRoundAngleImageView) view.findViewById(R.id.iv_thumb);
            cbCheck = (ImageView) view.findViewById(R.id.cb_check);
        }

        void bind(final int i) {
            // DiskCacheStrategy.DATA keeps the original fetched data on disk, and a failed load
            // shows the default image.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.default_image_k9);

            Glide.with(mActivity)
                    .load(imagesPath.get(i))
                    .apply(options).into(ivThumb);
            // The index captured at bind time is the one removed. notifyDataSetChanged then binds
            // every tile again, which gives each one its current index.
            cbCheck.setOnClickListener(v -> removeData(i));
        }

    }

    private void removeData(int position) {
        imagesPath.remove(position);
        notifyDataSetChanged();
    }

    public List<String> getPath() {
        return imagesPath;
    }
}
