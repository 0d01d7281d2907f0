/*
 * Lists popular short videos in a BaseAdapter, each row showing cover, title, duration and play
 * count. Rows come straight from the list held in mDatas, which addList extends before asking the
 * view to redraw.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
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
import com.draririx.k9app.beans.ReqShortVideoHot;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门短视频列表适配器
 */
public class VideoShortHotAdapter extends BaseAdapter {
    private Context mContext ;
    private LayoutInflater mLayoutInflater;
    private List<ReqShortVideoHot.ResStruct.ContentBean> mDatas;
    public VideoShortHotAdapter(Context context, List<ReqShortVideoHot.ResStruct.ContentBean> list){

        // The fresh ArrayList is replaced on the next line, so mDatas ends up as exactly the list
        // passed in, null included.
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas = list;
        mContext = context ;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void addList(List<ReqShortVideoHot.ResStruct.ContentBean> list){
        if(list != null){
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
        // Views are looked up once per inflated row and reused through the tag on recycled rows.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.item_video_hot_layout,viewGroup,false);
            holder = new ViewHolder();
            holder.mTitleTv = view.findViewById(R.id.video_title);
            holder.mVideoTime = view.findViewById(R.id.video_play_time);
            holder.mPlayCount = view.findViewById(R.id.video_play_count);
            holder.mImageVeiw = view.findViewById(R.id.video_image);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ReqShortVideoHot.ResStruct.ContentBean  rowsBean = mDatas.get(i);
        holder.mVideoTime.setText(rowsBean.getDuration());
        holder.mTitleTv.setText(rowsBean.getTitle());
        // The view count gets a fixed suffix meaning plays, e.g. 120 becomes "120次播放".
        holder.mPlayCount.setText(rowsBean.getViews()+"次播放");
        String cover = rowsBean.getCover();
        // Relative covers get the ConfigFile base URL prepended into a local variable, and the
        // bean itself is left unchanged.
        if(rowsBean.getCover()!= null&&!cover.contains("http")){
            cover = ConfigFile.getInstance().getURL() + rowsBean.getCover();
        }
        RequestOptions options = new RequestOptions();
        // Glide is tied to the adapter's context here, not the application context. The
        // placeholder shows until the cover loads.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9).fitCenter()).load(cover).into(holder.mImageVeiw);
        return view;
    }

    class ViewHolder{
        TextView mTitleTv ;
        TextView mVideoTime;
        TextView mPlayCount;
        ImageView mImageVeiw ;
    }
}
