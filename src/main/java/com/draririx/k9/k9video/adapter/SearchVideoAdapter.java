/*
 * ListView adapter for video search results that builds each row from a ReqSearchVideoOk.Rows
 * entry. getView inflates a row only when no recycled view is given, and caches the row's children
 * in a ViewHolder stored as the view tag. addList appends further results to the same list and
 * refreshes. Relative cover paths are prefixed with the configured base URL before Glide loads
 * them.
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
import com.draririx.k9.k9video.beans.ReqSearchVideoOk;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReqSearchVideoOk.Rows> mDatas;
    private LayoutInflater mLayoutInflater;
    public SearchVideoAdapter(Context context,List<ReqSearchVideoOk.Rows> datas){
        // After the assignment below, mDatas is the caller's list itself, so addList appends into
        // it and a null datas stays null.
        if(mDatas == null){
            mDatas = new ArrayList<ReqSearchVideoOk.Rows>();
        }
        mDatas = datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored; otherwise the rows are appended to the shared list and the view
     * refreshes.
     */
    public void addList(List<ReqSearchVideoOk.Rows> list){
        if(list != null) {
            mDatas.addAll(list);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled, with their child views looked up through the
        // tag instead of findViewById.
        if(convertView == null){
            convertView  = mLayoutInflater.inflate(R.layout.video_item_video_layout,parent,false);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.video_title);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.video_play_time);
            holder.mPraiseTv = (TextView) convertView.findViewById(R.id.video_praise_count);
            holder.mPlayCount = (TextView) convertView.findViewById(R.id.video_play_count);
            holder.mImageVeiw = (ImageView)convertView.findViewById(R.id.video_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ReqSearchVideoOk.Rows rows = mDatas.get(position);
        holder.mVideoTime.setText(rows.duration);
        holder.mTitleTv.setText(rows.title);
        // A liked video shows the count in orange with the orange icon; otherwise it uses grey
        // text and the plain icon.
        if(rows.hasLike){
            holder.mPraiseTv.setText(String.valueOf(rows.likeCount));
            holder.mPraiseTv.setTextColor(Color.parseColor("#ff8030"));
            setDrawableRight(holder.mPraiseTv,R.drawable.video_abulousorange);
        }else {
            holder.mPraiseTv.setText(String.valueOf(rows.likeCount));
            holder.mPraiseTv.setTextColor(Color.parseColor("#666666"));
            setDrawableRight(holder.mPraiseTv,R.drawable.video_abulous);
        }
        // The line shows the date, a separator dot, then the view count with the play suffix.
        holder.mPlayCount.setText(rows.dateline+" . "+rows.views+"次播放");
        // The row object itself is rewritten, so later binds of the same row see the prefixed URL.
        if(rows.cover != null && !rows.cover.contains("http")){
            rows.cover = ConfigFile.getInstance().getURL()+rows.cover;
        }
        RequestOptions options = new RequestOptions();
        // The placeholder shows while the cover loads, and the image is fitted inside the view.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.drawable.video_default_image_k9)
                .fitCenter()).load(rows.cover).into(holder.mImageVeiw);
        return convertView;
    }
    /**
     * setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
     * size first.
     */
    private void setDrawableRight(TextView v,int resId){
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable,null);
    }
    /**
     * Caches one row's child views so getView can skip lookups on recycled rows.
     */
    class ViewHolder{
        ImageView mImageVeiw;
        TextView mTitleTv;
        TextView mPraiseTv;
        TextView mPlayCount;
        TextView mVideoTime;
        TextView mTypeTv;
    }
}
