/*
 * Shows a list of image paths as thumbnails in a RecyclerView. Each thumbnail is loaded with
 * Glide, and each row has a check icon that removes that image from the list. imagesPath stays
 * null until setImagesPath runs, so that call must come before the RecyclerView asks for
 * getItemCount. getPath returns the same list, with removals applied.
 */
package com.draririx.k9.k9video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.views.CustomRoundAngleImageView;
import com.draririx.k9.video.R;

import java.util.ArrayList;
import java.util.List;

public class GetImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> imagesPath;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public GetImageRecyclerAdapter(Activity mActivity){
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
    }


    /**
     * Null or empty input is replaced by a new empty list. A non-empty list is kept by reference,
     * so removals change the caller's list too. The method returns the list the adapter actually
     * holds.
     */
    public List<String> setImagesPath(List<String> imagesPath){
        if (imagesPath == null || imagesPath.size() == 0){
            this.imagesPath = new ArrayList<>();
        } else {
            this.imagesPath = imagesPath;
        }
        return this.imagesPath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.video_adapter_imagelist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return imagesPath.size();
    }

    public Object getItem(int position) {
        return imagesPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever an earlier item is removed.
        return position;
    }
    /**从选中的图片的集合中移除该条数据*/
    private void removeData(int position) {
        // notifyDataSetChanged rebinds every row, which refreshes the positions that the click
        // listeners captured at bind time.
        imagesPath.remove(position);
        notifyDataSetChanged();
    }

    /**获得所有选择的图片的地址*/
    public List<String> getPath() {
        return imagesPath;
    }

    /**自定义的ViewHolder，持有每个Item的的所有界面元素*/
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CustomRoundAngleImageView ivThumb;
        ImageView cbCheck;

        ImageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivThumb = (CustomRoundAngleImageView) rootView.findViewById(R.id.iv_thumb);
            this.cbCheck = (ImageView) rootView.findViewById(R.id.cb_check);
        }

        void bind(final int position) {
            // DATA caches the fetched source data on disk. Failed loads show the default video
            // image.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.video_default_image_k9);
            Glide.with((Activity)mActivity)
                    .load(imagesPath.get(position))
                    .apply(options)
                    .into(ivThumb);
            // The listener captures the position from bind time. This stays correct because every
            // removal triggers a full rebind.
            cbCheck.setOnClickListener(v -> removeData(position));
        }
    }
}
