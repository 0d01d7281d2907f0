// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.SuperCheckBox;

import java.util.ArrayList;

/**
 * Square thumbnails for a four-column grid. In multi mode each cell has a check box that adds or
 * removes the image in ImagePicker (within the select limit); a tap on the picture goes to the
 * item click listener.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageViewHolder> {

    private final Activity mActivity;
    private final ArrayList<ImageItem> images;
    private final ImagePicker imagePicker;
    private final int mImageSize;
    private OnImageItemClickListener listener;

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        mActivity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        imagePicker = ImagePicker.getInstance();
        mImageSize = (activity.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(activity, 2) * 3) / 4;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ip_adapter_image_list_item, parent, false);
        view.getLayoutParams().height = mImageSize;
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        final ImageItem item = images.get(position);
        holder.ivThumb.setOnClickListener(v -> {
            if (listener != null) listener.onImageItemClick(holder.itemView, item, holder.getAdapterPosition());
        });
        holder.cbCheck.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        holder.cbCheck.setChecked(imagePicker.isSelect(item));
        holder.cbCheck.setOnClickListener(v -> {
            int selectLimit = imagePicker.getSelectLimit();
            if (holder.cbCheck.isChecked() && imagePicker.getSelectImageCount() >= selectLimit) {
                Toast.makeText(mActivity, mActivity.getString(R.string.ip_select_limit, selectLimit), Toast.LENGTH_SHORT).show();
                holder.cbCheck.setChecked(false);
            } else {
                imagePicker.addSelectedImageItem(holder.getAdapterPosition(), item, holder.cbCheck.isChecked());
            }
        });
        if (imagePicker.getImageLoader() != null) {
            imagePicker.getImageLoader().displayImage(mActivity, item.path, holder.ivThumb, mImageSize, mImageSize);
        }
    }

    /**
     * Only images are counted. The library's adapter puts a camera cell at position 0 when
     * showCamera is on, but this stub never does, so each adapter position indexes the image list
     * directly.
     */
    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final SuperCheckBox cbCheck;

        ImageViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ip_iv_thumb);
            cbCheck = itemView.findViewById(R.id.ip_cb_check);
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }
}
