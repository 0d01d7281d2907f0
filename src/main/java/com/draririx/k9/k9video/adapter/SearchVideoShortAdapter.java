/*
 * Binds short-video search results to a list view: each row shows a cover image, the uploader's
 * avatar and name, the post time, the duration, the title, the category, the view count and a like
 * counter. The adapter keeps the caller's list by reference, and addList appends further pages to
 * it and refreshes. getView reuses recycled rows through a holder stored in each row's tag. Image
 * paths without "http" become full URLs by prefixing the base URL from ConfigFile, and Glide loads
 * both images with a placeholder.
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
import com.draririx.k9.k9video.beans.ReqShortSearchVideo;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoShortAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReqShortSearchVideo.ResStruct.ContentBean.RowsBean> mDatas;
    private LayoutInflater mLayoutInflater;


    public SearchVideoShortAdapter(Context pContext, List<ReqShortSearchVideo.ResStruct.ContentBean.RowsBean> pListModels) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // The caller's list itself is kept, not copied, so addList grows that same list object and
        // the caller sees the appended rows too.
        mDatas = pListModels;
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends a later page of results and refreshes the list. A null page is ignored, while an
     * empty one still triggers a refresh.
     */
    public void addList(List<ReqShortSearchVideo.ResStruct.ContentBean.RowsBean> pList) {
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
        // Ids are simply positions, so an id names a row slot rather than a particular video.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder tVideoViewHolder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a holder on the tag. Otherwise the cached holder is reused, so
        // the findViewById lookups run only once per row view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.video_item_videoshort_layout, parent, false);
            tVideoViewHolder = new ViewHolder();
            tVideoViewHolder.mVideoImg = convertView.findViewById(R.id.video_image);
            tVideoViewHolder.mTitleTv = convertView.findViewById(R.id.video_title);
            tVideoViewHolder.mVideoTime = convertView.findViewById(R.id.video_play_time);
            tVideoViewHolder.mPraiseTv = convertView.findViewById(R.id.video_praise_count);
            tVideoViewHolder.mHeadImg = convertView.findViewById(R.id.user_head_icon);
            tVideoViewHolder.mUserName = convertView.findViewById(R.id.user_nick);
            tVideoViewHolder.mTimeTv = convertView.findViewById(R.id.user_time);
            tVideoViewHolder.mTypeName = convertView.findViewById(R.id.video_type_name);
            tVideoViewHolder.mPreCount = convertView.findViewById(R.id.video_preview_count);
            convertView.setTag(tVideoViewHolder);
        } else {
            tVideoViewHolder = (ViewHolder) convertView.getTag();
        }

        ReqShortSearchVideo.ResStruct.ContentBean.RowsBean tItem = mDatas.get(position);

        // An icon path without "http" is treated as relative and is prefixed with the server base
        // URL. For example, "/upload/a.png" becomes the base URL followed by "/upload/a.png".
        String tIconUrl = tItem.getMemberIcon();
        if (tIconUrl != null && !tIconUrl.contains("http")) {
            tIconUrl = ConfigFile.getInstance().getURL() + tItem.getMemberIcon();
        }

        RequestOptions options = new RequestOptions();
        // The placeholder drawable shows in the avatar view until Glide has loaded the icon.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.drawable.video_default_image_k9)).load(tIconUrl).into(tVideoViewHolder.mHeadImg);

        tVideoViewHolder.mTimeTv.setText(tItem.getDateline());
        tVideoViewHolder.mUserName.setText(tItem.getMemberName());
        tVideoViewHolder.mVideoTime.setText(tItem.getDuration());
        tVideoViewHolder.mTitleTv.setText(tItem.getTitle());
        tVideoViewHolder.mTypeName.setText(tItem.getCateName());
        tVideoViewHolder.mPreCount.setText(String.valueOf(tItem.getViews()));

        // Liked and unliked rows differ only in text color and the right-hand thumb icon. Both
        // branches set every property, so a recycled row never keeps the previous item's like
        // styling.
        if (tItem.isHasLike()) {
            tVideoViewHolder.mPraiseTv.setText(String.valueOf(tItem.getLikeCount()));
            tVideoViewHolder.mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
            setDrawableRight(tVideoViewHolder.mPraiseTv, R.drawable.video_abulousorange);
        } else {
            tVideoViewHolder.mPraiseTv.setText(String.valueOf(tItem.getLikeCount()));
            tVideoViewHolder.mPraiseTv.setTextColor(Color.parseColor("#666666"));
            setDrawableRight(tVideoViewHolder.mPraiseTv, R.drawable.video_abulous);
        }

        // The cover gets the same relative-path handling as the avatar, done in a local variable
        // so the bean keeps its original value.
        String tCoverUrl = tItem.getCover();
        if (tCoverUrl != null && !tCoverUrl.contains("http")) {
            tCoverUrl = ConfigFile.getInstance().getURL() + tCoverUrl;
        }


        Glide.with(mContext)
                .applyDefaultRequestOptions(options.placeholder(R.drawable.video_default_image_k9).fitCenter())
                .load(tCoverUrl)
                .into(tVideoViewHolder.mVideoImg);
        return convertView;
    }


    /**
     * Places a drawable to the right of the text. setCompoundDrawables needs explicit bounds, so
     * they are taken from the drawable's minimum width and height first, and the left, top and
     * bottom slots are cleared.
     */
    private void setDrawableRight(TextView tTextView, int pId) {
        Drawable tDrawable = mContext.getResources().getDrawable(pId);
        tDrawable.setBounds(0, 0, tDrawable.getMinimumWidth(), tDrawable.getMinimumHeight());
        tTextView.setCompoundDrawables(null, null, tDrawable, null);
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no lookups.
     */
    class ViewHolder {
        ImageView mVideoImg;
        ImageView mHeadImg;
        TextView mTitleTv;
        TextView mTypeName;
        TextView mPraiseTv;
        TextView mVideoTime;
        TextView mPreCount;
        TextView mTimeTv;
        TextView mUserName;
    }

}
