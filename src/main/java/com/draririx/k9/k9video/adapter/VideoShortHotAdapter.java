/*
 * Feeds a list widget with short-video entries, each row showing title, duration, a view count
 * with a suffix, and a cover image loaded through Glide. The constructor keeps the given list, and
 * addList grows it in place and then asks attached views to redraw. getView reuses row views
 * through a ViewHolder stored in the view tag, so id lookups run only when a row is first
 * inflated. Cover paths without "http" get the configured base URL put in front.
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
import com.draririx.k9.k9video.beans.ReqShortVideoHot;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class VideoShortHotAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReqShortVideoHot.ResStruct.ContentBean> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * A null list is replaced by an empty one, so getCount and addList never work on null. A
     * non-null list is kept by reference, so outside changes to it show up here.
     */
    public VideoShortHotAdapter(Context mContext, List<ReqShortVideoHot.ResStruct.ContentBean> mDatas) {
        if (mDatas == null) mDatas = new ArrayList<>();
        this.mDatas = mDatas;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the current data rather than replacing it. A null argument is ignored and causes
     * no redraw.
     */
    public void addList(List<ReqShortVideoHot.ResStruct.ContentBean> mlists) {
        if (mlists != null) {
            mDatas.addAll(mlists);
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
        // The id is just the position, e.g. the item at position 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a newly inflated row gets a new holder; a recycled row already carries one in its
        // tag, which is read back below in both cases.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.video_firstpage_video_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTitleTv = convertView.findViewById(R.id.video_title);
            mViewHolder.mVideoTime = convertView.findViewById(R.id.video_play_time);
            mViewHolder.mPlayCount = convertView.findViewById(R.id.video_play_count);
            mViewHolder.mImageVeiw = convertView.findViewById(R.id.video_image);
            convertView.setTag(mViewHolder);
        }
        mViewHolder = (ViewHolder) convertView.getTag();
        ReqShortVideoHot.ResStruct.ContentBean mContentBean = mDatas.get(position);
        mViewHolder.mVideoTime.setText(mContentBean.getDuration());
        mViewHolder.mTitleTv.setText(mContentBean.getTitle());
        mViewHolder.mPlayCount.setText(mContentBean.getViews() + "次播放");

        // A null cover stays null and goes to Glide as is. A value containing "http" is used
        // unchanged. Anything else, e.g. "/img/a.jpg", becomes the configured base URL followed by
        // that path.
        String mUrl = mContentBean.getCover();
        if (mContentBean.getCover() != null) {
            if (mContentBean.getCover().contains("http")) {
                mUrl = mContentBean.getCover();
            } else {
                mUrl = ConfigFile.getInstance().getURL() + mContentBean.getCover();
            }
        }

        // The placeholder shows while the cover loads, and fitCenter scales the image inside the
        // ImageView.
        RequestOptions mOptions = new RequestOptions();
        Glide.with(mContext).applyDefaultRequestOptions(mOptions.placeholder(R.drawable.video_default_image_k9).fitCenter())
                .load(mUrl).into(mViewHolder.mImageVeiw);
        return convertView;
    }

    /**
     * Holds the row's child views so that binding does not call findViewById each time.
     */
    class ViewHolder {
        TextView mTitleTv;
        TextView mVideoTime;
        TextView mPlayCount;
        ImageView mImageVeiw;
    }
}
