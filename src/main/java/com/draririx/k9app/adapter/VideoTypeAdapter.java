/*
 * Shows video categories in a RecyclerView, each row holding an icon and a name, and reports taps
 * to an optional OnItemListener with the row position and its entry. The list given to the
 * constructor is kept by reference, and setList appends into it before a full refresh. Position 0
 * always shows a fixed local icon. Other rows load the entry's icon with Glide, joining relative
 * paths to the configured base URL.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqVideoTypeOk;
import com.draririx.k9app.onlistener.OnItemListener;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.HolderType> {
    private List<ReqVideoTypeOk.Content> mListType = null;
    private LayoutInflater mInflater;
    private Context mContext = null;
    private OnItemListener mItemListener = null;

    public VideoTypeAdapter(Context context, List<ReqVideoTypeOk.Content> list) {
        mListType = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends into the constructor's list, then rebinds every row; the argument must be non-null,
     * since addAll throws on null.
     */
    public void setList(List<ReqVideoTypeOk.Content> list){
        mListType.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The click handler reads this field at click time, so a listener set after binding still gets
     * taps, and a null listener makes taps do nothing.
     */
    public void setmItemListener(OnItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @Override
    public HolderType onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_videotype_list, parent, false);
        return new HolderType(view);
    }

    @Override
    public void onBindViewHolder(HolderType holder, int position) {

        final ReqVideoTypeOk.Content bean = mListType.get(position);
        // A null entry is skipped entirely: no click handler, icon or text is set for it.
        if (bean != null) {
            // The handler captures this bind's position and entry, and each rebind replaces it.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemListener(position, bean);
                    }
                }
            });

            // Any Glide load still pending for this view is cleared first, so a request started
            // while the holder showed another row cannot overwrite the fixed icon. The drawable is
            // nulled because that icon is set as the background.
            if (position == 0) {
                Glide.with(mContext).clear(holder.mImageView);
                holder.mImageView.setImageDrawable(null);
                holder.mImageView.setBackgroundResource(R.mipmap.smallvideo_icon);
            } else {
                String url = bean.icon;

                // Example: "/icons/a.png" becomes base URL + "/icons/a.png"; a value already
                // containing "http" is used as is. Only the local variable changes, not the entry.
                if (url != null && !url.contains("http")) {
                    url = ConfigFile.getInstance().getURL() + url;
                }
                Glide.with(mContext).load(url).into(holder.mImageView);

            }
            holder.mTextView.setText(bean.name);
        }
    }

    @Override
    public int getItemCount() {
        return mListType.size();
    }

    /**
     * Caches the row's views once per inflated row; mView is the whole row and receives the click
     * handler.
     */
    public class HolderType extends RecyclerView.ViewHolder {
        public TextView mTextView = null;
        public ImageView mImageView = null;
        public View mView = null;

        public HolderType(View view) {
            super(view);
            mView = view;
            mTextView = view.findViewById(R.id.video_type_tv);
            mImageView = view.findViewById(R.id.video_icon_img);
        }
    }
}
