/*
 * Binds VideoModelBean items to a list view: each row shows a title, a duration, a like counter, a
 * line combining date and play count, and a cover loaded by Glide. Rows are recycled through a
 * holder kept in each view's tag. addList appends further pages to the caller's list and
 * refreshes. A cover path without "http" is rewritten into a full URL on the bean itself before
 * loading.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoModelBean> mDatas;
    private LayoutInflater mLayoutInflater;


    public VideoAdapter(Context pContext, List<VideoModelBean> pListModels) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // The caller's list object is kept as is, so appends through addList change that same
        // list.
        mDatas = pListModels;
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends the next page and refreshes. A null page is ignored, while an empty one still
     * triggers a refresh.
     */
    public void addList(List<VideoModelBean> pList) {
        if (pList != null) {
            mDatas.addAll(pList);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder tVideoViewHolder = null;
        // A row view is inflated only when none is recycled. Its child views are looked up once
        // and cached in a holder on the tag for later reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.video_item_video_layout, parent, false);
            tVideoViewHolder = new ViewHolder();

            tVideoViewHolder.mTitleTv = convertView.findViewById(R.id.video_title);
            tVideoViewHolder.mVideoTime = convertView.findViewById(R.id.video_play_time);
            tVideoViewHolder.mPraiseTv = convertView.findViewById(R.id.video_praise_count);
            tVideoViewHolder.mPlayCount = convertView.findViewById(R.id.video_play_count);
            tVideoViewHolder.mImageVeiw = convertView.findViewById(R.id.video_image);

            convertView.setTag(tVideoViewHolder);
        } else {
            tVideoViewHolder = (ViewHolder) convertView.getTag();
        }

        VideoModelBean tItem = mDatas.get(position);
        tVideoViewHolder.mVideoTime.setText(tItem.duration);
        tVideoViewHolder.mTitleTv.setText(tItem.title);

        // Liked items get the highlight color and the orange thumb, others get grey text and the
        // plain thumb. The count text is the same in both branches.
        if (tItem.hasLike) {
            tVideoViewHolder.mPraiseTv.setText(String.valueOf(tItem.likeCount));
            tVideoViewHolder.mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
            setDrawableRight(tVideoViewHolder.mPraiseTv, R.drawable.video_abulousorange);
        } else {
            tVideoViewHolder.mPraiseTv.setText(String.valueOf(tItem.likeCount));
            tVideoViewHolder.mPraiseTv.setTextColor(Color.parseColor("#666666"));
            setDrawableRight(tVideoViewHolder.mPraiseTv, R.drawable.video_abulous);
        }


        // Date and view count share one line with the "次播放" ("plays") suffix. For example, 120
        // views gives the dateline followed by " . 120次播放".
        tVideoViewHolder.mPlayCount.setText(tItem.dateline + " . " + tItem.views + "次播放");

        // A relative cover path is prefixed with the base URL and written back into the bean, so
        // the bean holds the full URL from then on.
        if(tItem.cover != null && !tItem.cover.contains("http")){
            tItem.cover = ConfigFile.getInstance().getURL() + tItem.cover;
        }

        RequestOptions options = new RequestOptions();
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.drawable.video_k9_default_bg).fitCenter())
                .load(tItem.cover).into(tVideoViewHolder.mImageVeiw);
        return convertView;
    }


    /**
     * Places a drawable to the right of the text. Bounds are set from the drawable's minimum size
     * first, because setCompoundDrawables draws nothing without them.
     */
    private void setDrawableRight(TextView tTextView, int pId) {
        Drawable tDrawable = mContext.getResources().getDrawable(pId);
        tDrawable.setBounds(0, 0, tDrawable.getMinimumWidth(), tDrawable.getMinimumHeight());
        tTextView.setCompoundDrawables(null, null, tDrawable, null);
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without lookups.
     */
    class ViewHolder {

        TextView mTypeTv;
        TextView mTitleTv;
        ImageView mImageVeiw;
        TextView mVideoTime;
        TextView mPlayCount;
        TextView mPraiseTv;

    }

}
