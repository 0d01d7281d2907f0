/*
 * Binds a list of video categories to a RecyclerView, each item showing a name and an icon and
 * reporting taps to an optional listener. Position 0 shows a bundled icon instead of the entry's
 * own icon; other positions load mBean.icon through ShowImageUtils. setList appends to the list
 * handed to the constructor and redraws every item.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.k9video.beans.VideoTypes;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.HolderType> {
    private List<VideoTypes> mListType = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private OnItemListener mItemListener = null;

    /**
     * The list is kept by reference; setList and getItemCount work on it directly.
     */
    public VideoTypeAdapter(Context mContext, List<VideoTypes> mTypeList) {
        mListType = mTypeList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds the new entries after the existing ones rather than replacing them, then redraws every
     * item.
     */
    public void setList(List<VideoTypes> mListType) {
        this.mListType.addAll(mListType);
        notifyDataSetChanged();
    }

    /**
     * Clicks read this field when they happen, so the listener can be set or replaced at any time,
     * and a null listener simply ignores taps.
     */
    public void setmItemListener(OnItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @NonNull
    @Override
    public HolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.video_item_videotype_list, parent, false);
        // 实例化viewholder
        HolderType mViewHolder = new HolderType(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderType holder, final int position) {
        final VideoTypes mBean = mListType.get(position);

        // For a null entry nothing is rebound, so a recycled holder keeps its old text, image and
        // click listener.
        if (mBean != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                // The position and bean are captured at bind time, so the callback reports the
                // values from this bind.
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemListener(position, mBean);
                    }
                }
            });

            if (position == 0) {
                ShowImageUtils.getInstance().showImage(mContext, R.mipmap.small_video_icon, holder.mImageView);
            } else {
                ShowImageUtils.getInstance().showImage(mContext, mBean.icon, holder.mImageView);
            }
            holder.mTextView.setText(mBean.name);
        }
    }

    @Override
    public int getItemCount() {
        return mListType.size();
    }


    /**
     * Caches the item's views; mView is the whole item and receives the clicks.
     */
    public class HolderType extends RecyclerView.ViewHolder {
        public TextView mTextView = null;
        public ImageView mImageView = null;
        public View mView = null;

        public HolderType(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            mTextView = itemView.findViewById(R.id.video_type_tv);
            mImageView = itemView.findViewById(R.id.video_icon_img);
        }

    }
}
