/*
 * Feeds a ListView on the home page with one mixed list: live entries come first and ordinary
 * video entries follow. mDatas holds that combined order and drives getCount, getItem and getView.
 * mLives and mVideoDatas keep the same rows split by kind, and mVideoDatas backs getVideo. getView
 * checks each row's runtime type to choose how it is bound, so both kinds share one layout and one
 * ViewHolder. Data enters through the constructor or the two add methods, and the add methods call
 * notifyDataSetChanged.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqVideoLive;
import com.draririx.k9app.beans.ReqVideoOk;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频列表适配器
 */
public class VideoItemAdapter extends BaseAdapter {
    private Context mContext ;
    private LayoutInflater mLayoutInflater;
    private List<ReqVideoOk.Rows> mVideoDatas;
    private List<ReqVideoLive.ResStruct.ContentBean.RowsBean> mLives;
    /**
     * Combined display order used by every BaseAdapter callback; each item is either a
     * ReqVideoOk.Rows or a live RowsBean.
     */
    private List<Object> mDatas = new ArrayList<>();

    public VideoItemAdapter(Context context,List<ReqVideoOk.Rows> videoList,List<ReqVideoLive.ResStruct.ContentBean.RowsBean> list){
        // Lives are added before videos, so 2 lives and 3 videos give the rows live, live, video,
        // video, video. On an empty mDatas, addAll(0, ...) behaves like a plain append.
        if(list != null){
            mDatas.addAll(0,list);
            // The caller's lists are kept by reference, so later add calls append into those same
            // list objects.
            mLives = list;
        }
        if(videoList != null){
            mDatas.addAll(videoList);
            mVideoDatas = videoList;
        }
        mContext = context ;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 根据点位置获取视频
     */
    public  ReqVideoOk.Rows getVideo(int position){
        // The position indexes only the video list and does not count the live rows that precede
        // videos in mDatas. Returns null until a video list has been supplied.
        if(mVideoDatas != null){
            return mVideoDatas.get(position);
        }
        return null;
    }

    /**
     * 向最前面追加直播列表
     */
    public void addLiveList(List<ReqVideoLive.ResStruct.ContentBean.RowsBean> list){
        if(list != null){
            if(mLives == null){
                mLives = list;
            }else{
                mLives.addAll(list);
            }
            // New lives are inserted at the front of mDatas but appended to the end of mLives, so
            // the two lists need not share the same order.
            mDatas.addAll(0,list);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加视频列表
     */
    public void addVideoList(List<ReqVideoOk.Rows> list){
        if(list != null){
            if(mVideoDatas == null){
                mVideoDatas = list;
            }else{
                mVideoDatas.addAll(list);
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null ;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.firstpage_video_item,viewGroup,false);
            holder = new ViewHolder();
            holder.mLayout = view.findViewById(R.id.item_layout);
            holder.mTitleTv = view.findViewById(R.id.video_title);
            holder.mVideoTime = view.findViewById(R.id.video_play_time);
            holder.mVideoContent = view.findViewById(R.id.video_content);
            holder.mImageVeiw = view.findViewById(R.id.video_image);
            holder.mImageLive = view.findViewById(R.id.video_live_icon);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        Object obj = mDatas.get(i);
        if(obj != null ){
            if(obj instanceof ReqVideoOk.Rows){
                // A recycled row may have shown a live item, so the live badge is hidden here and
                // shown again in the live branch.
                holder.mImageLive.setVisibility(View.GONE);
                ReqVideoOk.Rows rowsBean = (ReqVideoOk.Rows)obj ;
                holder.mTitleTv.setText(rowsBean.title);
                String dateTime=rowsBean.dateline;
                holder.mVideoContent.setText(dateTime + " . " + rowsBean.desc);
                holder.mVideoTime.setText(rowsBean.duration);
                RequestOptions options = new RequestOptions();
                // Relative cover paths get the server base URL from ConfigFile prepended, e.g.
                // "/img/a.jpg" becomes getURL() + "/img/a.jpg". The result is written back onto
                // the bean, whereas the live branch below keeps it in a local variable.
                if(rowsBean.cover!= null&&!rowsBean.cover.contains("http")){
                    rowsBean.cover = ConfigFile.getInstance().getURL() + rowsBean.cover;
                }
                Glide.with(mContext.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.video_default_bg).fitCenter()).load(rowsBean.cover).into(holder.mImageVeiw);
            }else if(obj instanceof  ReqVideoLive.ResStruct.ContentBean.RowsBean){
                holder.mImageLive.setVisibility(View.VISIBLE);
                ReqVideoLive.ResStruct.ContentBean.RowsBean rowsBean = (ReqVideoLive.ResStruct.ContentBean.RowsBean)obj ;
                holder.mTitleTv.setText(rowsBean.getTitle());
                holder.mVideoContent.setText(rowsBean.getDateline() + " . " + rowsBean.getDesc());
                // Live entries have no duration; the field is cleared so text from a recycled
                // video row does not remain.
                holder.mVideoTime.setText("");
                RequestOptions options = new RequestOptions();
                String cover = rowsBean.getCover() ;
                if(cover != null && !cover.contains("http")){
                    cover = ConfigFile.getInstance().getURL() +cover;
                }
                Glide.with(mContext.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.video_default_bg).fitCenter()).load(cover).into(holder.mImageVeiw);
            }
        }
        return view;
    }

    class ViewHolder{
        ViewGroup mLayout ;
        TextView mTitleTv ;
        TextView mVideoTime;
        TextView mVideoContent ;
        ImageView mImageVeiw ;
        ImageView mImageLive ;
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first. The icon goes in the right-hand slot.
     */
    private void setDrawableRight(TextView v,int sourID){
        Drawable lecture = mContext.getResources().getDrawable(sourID);
        lecture.setBounds(0,0, lecture.getMinimumWidth(),lecture.getMinimumHeight());
        v.setCompoundDrawables(null,null,lecture,null);
    }
}
