/*
 * Feeds a first-page AdapterView with a mix of live broadcasts and videos held in one object list,
 * with lives first and videos after them. getView checks each element's type to fill the shared
 * row layout. Lives get a live badge and date-plus-description text; videos get a play count and
 * duration. Separate typed lists of lives and videos are kept alongside, and getVideo indexes the
 * video list alone.
 */
package com.draririx.k9.k9video.adapter;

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
import com.draririx.k9.k9video.beans.ReqVideoLive;
import com.draririx.k9.k9video.beans.VideoModelBean;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * video first page data adapter
 */
public class VideoItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Combined list used by getCount, getItem and getView; lives are inserted at index 0 and
     * videos appended, so with 2 lives and 3 videos, positions 0-1 are lives and 2-4 are videos.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Holds the first video list passed in; later batches are appended into it, so that caller's
     * list grows too.
     */
    private List<VideoModelBean> mVideoDatas;
    private List<ReqVideoLive.ResStruct.ContentBean.RowsBean> mLives;

    public VideoItemAdapter(Context context, List<VideoModelBean> videos, List<ReqVideoLive.ResStruct.ContentBean.RowsBean> datas) {
        if (datas != null) {
            mDatas.addAll(0, datas);
            mLives = datas;
        }
        if (videos != null) {
            mDatas.addAll(videos);
            mVideoDatas = videos;
        }
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * pos counts only videos, not rows of the combined list: with 2 lives in front, row 4 is
     * getVideo(2). Returns null when no video list was ever given.
     */
    public VideoModelBean getVideo(int pos) {
        if (mVideoDatas != null) {
            return mVideoDatas.get(pos);
        }
        return null;
    }

    /**
     * New lives are inserted at the front of the combined list so they stay ahead of every video;
     * a null batch is ignored.
     */
    public void addLiveList(List<ReqVideoLive.ResStruct.ContentBean.RowsBean> datas) {
        if (datas != null) {
            if (mLives == null) {
                mLives = datas;
            } else {
                mLives.addAll(datas);
            }
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * New videos go to the end of the combined list; a null batch is ignored.
     */
    public void addVideoList(List<VideoModelBean> datas) {
        if (datas != null) {
            if (mVideoDatas == null) {
                mVideoDatas = datas;
            } else {
                mVideoDatas.addAll(datas);
            }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.video_firstpage_video_item, parent, false);
            holder = new ViewHolder();
            holder.mLayout=(ViewGroup) convertView.findViewById(R.id.item_layout);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.video_title);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.video_play_time);
            holder.mVideoContent = (TextView) convertView.findViewById(R.id.video_play_count);
            holder.mImageVeiw = (ImageView) convertView.findViewById(R.id.video_image);
            holder.mImageLive = (ImageView) convertView.findViewById(R.id.video_live_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type checks pick the binding; the live badge is shown or hidden in each branch because a
        // recycled row may come from the other type.
        Object obj = mDatas.get(position);
        if (obj != null && obj instanceof VideoModelBean) {
            holder.mImageLive.setVisibility(View.GONE);
            VideoModelBean video = (VideoModelBean) obj;
            holder.mTitleTv.setText(video.title);
            holder.mVideoContent.setText(video.views + "次播放");
            holder.mVideoTime.setText(video.duration);
            RequestOptions requestOptions = new RequestOptions();
            // Relative covers get the base URL prepended, and the bean keeps the result for the
            // next bind.
            if (video.cover != null && !video.cover.contains("http")) {
                video.cover = ConfigFile.getInstance().getURL() + video.cover;
            }
            // Loading through the application context ties the request to the application rather
            // than to the hosting screen's lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .applyDefaultRequestOptions(requestOptions.placeholder(R.drawable.video_k9_default_bg).fitCenter())
                    .load(video.cover)
                    .into(holder.mImageVeiw);
        } else if (obj != null && obj instanceof ReqVideoLive.ResStruct.ContentBean.RowsBean) {
            holder.mImageLive.setVisibility(View.VISIBLE);
            ReqVideoLive.ResStruct.ContentBean.RowsBean live = (ReqVideoLive.ResStruct.ContentBean.RowsBean) obj;
            holder.mTitleTv.setText(live.getTitle());
            // Lives have no duration, so the time text is cleared and the subtitle is the date and
            // description joined by a dot.
            holder.mVideoContent.setText(live.getDateline() + " . " + live.getDesc());
            holder.mVideoTime.setText("");
            RequestOptions requestOptions = new RequestOptions();
            // Here the prefixed path stays in a local variable, so the live bean keeps its
            // relative cover.
            String path = live.getCover();
            if (path != null && !path.contains("http")) {
                path = ConfigFile.getInstance().getURL() + path;
            }
            Glide.with(mContext.getApplicationContext())
                    .applyDefaultRequestOptions(requestOptions.placeholder(R.drawable.video_k9_default_bg).fitCenter())
                    .load(path)
                    .into(holder.mImageVeiw);
        }
        return convertView;
    }

    class ViewHolder {
        ViewGroup mLayout;
        TextView mVideoTime;
        TextView mTitleTv;
        TextView mVideoContent;
        ImageView mImageVeiw;
        ImageView mImageLive;
    }

    private void setDrawableRight(TextView textView, int drawableId) {
        Drawable drawable_up = mContext.getResources().getDrawable(drawableId);
        //调整图片大小
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable_up, null);
    }
}
