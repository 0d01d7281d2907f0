/*
 * Feeds hot-video entries to an AdapterView, one row per entry, showing title, duration, play
 * count and a cover image loaded through Glide. Rows reuse convertView and keep their child views
 * in a ViewHolder stored as the view's tag. addList appends further entries to the same list and
 * refreshes the view.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.beans.ReqVideoHotOk;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * hot
 */
public class VideoHotAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ReqVideoHotOk.Content> mDatas;

    /**
     * The passed list becomes the backing list, so addList later appends into the caller's list.
     */
    public VideoHotAdapter(Context context, List<ReqVideoHotOk.Content> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<ReqVideoHotOk.Content>();
        }
        mDatas = datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null batch is ignored and no refresh happens.
     */
    public void addList(List<ReqVideoHotOk.Content> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow positions rather than entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its children in a holder tag; a recycled row
        // just reads the holder back.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.video_firstpage_video_item, parent, false);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.video_title);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.video_play_time);
            holder.mPlayCount = (TextView) convertView.findViewById(R.id.video_play_count);
            holder.mImageVeiw = (ImageView) convertView.findViewById(R.id.video_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReqVideoHotOk.Content content = mDatas.get(position);
        holder.mVideoTime.setText(content.duration);
        holder.mTitleTv.setText(content.title);
        // A fixed text suffix is appended to the view count.
        holder.mPlayCount.setText(content.views + "次播放");
        // Relative cover paths get the configured base URL prepended, and the bean is rewritten in
        // place, so a later bind of the same entry skips the prefix whenever the result contains
        // http.
        if (content.cover != null && !content.cover.contains("http")) {
            content.cover = ConfigFile.getInstance().getURL() + content.cover;
        }
        RequestOptions requestOptions = new RequestOptions();
        // The placeholder shows while the cover loads; fitCenter scales the image to fit inside
        // the view.
        Glide.with(mContext)
                .applyDefaultRequestOptions(requestOptions.placeholder(R.drawable.video_default_image_k9).fitCenter())
                .load(content.cover)
                .into(holder.mImageVeiw);
        return convertView;
    }

    class ViewHolder {
        TextView mVideoTime;
        TextView mTitleTv;
        TextView mPlayCount;
        ImageView mImageVeiw;
    }
}
