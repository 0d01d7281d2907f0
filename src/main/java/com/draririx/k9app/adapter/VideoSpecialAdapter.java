/*
 * Lists the videos of a topic, each row showing cover, title, duration, date, view count and the
 * author's avatar. Tapping the author area opens VideoAuthorActivity for that author. Rows come
 * from the list held in mDatas, which addList extends before redrawing.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.activities.VideoAuthorActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题视频列表适配器
 */
public class VideoSpecialAdapter extends BaseAdapter {
    private Context mContext ;
    private LayoutInflater mLayoutInflater;
    private List<VideoBean> mDatas;
    public VideoSpecialAdapter(Context context, List<VideoBean> list){

        // The new ArrayList is replaced on the next line, so mDatas ends up as the caller's own
        // list, null included.
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas = list;
        mContext = context ;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void addList(List<VideoBean> list){
        // A null list is ignored; otherwise new items are appended after the current ones and the
        // whole list redraws.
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
        // Child views are found once per inflated row, and recycled rows get their holder back
        // from the tag.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.item_special_layout,viewGroup,false);
            holder = new ViewHolder();
            holder.mAuthorLayout =  view.findViewById(R.id.special_author_layout);
            holder.mTitleTv = view.findViewById(R.id.item_title);
            holder.mVideoTime = view.findViewById(R.id.play_time);
            holder.mDateTv = view.findViewById(R.id.play_date);
            holder.mPlayCount = view.findViewById(R.id.play_count_tv);
            holder.mVideoType = view.findViewById(R.id.video_type);
            holder.mAutherTv = view.findViewById(R.id.play_author);
            holder.mUserIcon = view.findViewById(R.id.user_head_img);
            holder.mImageVeiw = view.findViewById(R.id.video_image);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        VideoBean rowsBean = mDatas.get(i);
        holder.mVideoTime.setText(rowsBean.duration);
        holder.mDateTv.setText(rowsBean.dateline);
        holder.mTitleTv.setText(rowsBean.title);
        holder.mPlayCount.setText(String.valueOf(rowsBean.views));
        // Relative cover and avatar paths get the ConfigFile base URL prepended. The result is
        // stored back on the bean, so later binds of the same row see the full path.
        if (rowsBean.cover!= null&&!rowsBean.cover.contains("http")){
            rowsBean.cover = ConfigFile.getInstance().getURL() + rowsBean.cover;
        }
        RequestOptions options = new RequestOptions();
        Glide.with(mContext.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9).fitCenter()).load(rowsBean.cover).into(holder.mImageVeiw);
        if (rowsBean.memberIcon!= null&&!rowsBean.memberIcon.contains("http")){
            rowsBean.memberIcon = ConfigFile.getInstance().getURL() + rowsBean.memberIcon;
        }
        // The avatar request uses the default-head placeholder and dontAnimate, so the image
        // appears without a fade.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.defaulthead).dontAnimate()).load(rowsBean.memberIcon).into(holder.mUserIcon);
        // The current bean travels on the author layout's tag, so the click handler reads
        // whichever item the recycled row is showing at click time.
        holder.mAuthorLayout.setTag(rowsBean);
        holder.mAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag() ;
                if(obj != null && obj instanceof VideoBean){
                    VideoBean videoBean = (VideoBean)obj ;
                    // Opens the author page with the author's name as title, a fixed label meaning
                    // "their videos", and the member id to load.
                    Intent intent = new Intent(mContext,VideoAuthorActivity.class);
                    intent.putExtra("TITLE",videoBean.memberName);
                    intent.putExtra("VIDEONAME","TA的视频");
                    intent.putExtra("MEMBERID",videoBean.memberId);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    class ViewHolder{
        RelativeLayout mAuthorLayout ;
        TextView mTitleTv ;
        TextView mVideoTime;
        TextView mDateTv;
        TextView mPlayCount;
        TextView mVideoType;
        TextView mAutherTv;
        ImageView mUserIcon;
        ImageView mImageVeiw ;
    }

}
