/*
 * Feeds a list widget at most four video rows, each showing title, duration, view count, first
 * category name and a cover image. The constructor keeps the caller's list by reference, and
 * addList appends into that same list before refreshing. getCount caps the row count at four, so
 * getView only reads indexes 0 to 3. Rows are reused through a holder kept in the view tag, and
 * relative cover paths are joined to the configured base URL before Glide loads them.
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
import com.draririx.k9app.beans.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoTuiJianAdapter extends BaseAdapter {

    private List<VideoBean> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Appends rather than replaces. Entries past the fourth are stored but never shown because of
     * the cap in getCount. A null list is ignored and causes no refresh.
     */
    public void addList(List<VideoBean> list) {
        if (list != null) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public VideoTuiJianAdapter(Context context, List<VideoBean> datas) {

        if (mDatas == null)
            mDatas = new ArrayList<>();
        // The caller's own list becomes the backing list, so entries appended through addList also
        // appear in the list the caller holds.
        mDatas = datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: with 10 items the widget gets 4 rows; with 3 items it gets 3.
        if (mDatas.size()>4){
            return 4;
        }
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

        ViewHolder holder = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row brings
        // its holder back through the tag set below.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_videotuijian_list, parent, false);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.video_title);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.video_play_time);
            holder.mPlayCount = (TextView) convertView.findViewById(R.id.video_play_count);
            holder.mVideoType = (TextView) convertView.findViewById(R.id.video_type);
            holder.mImageVeiw = (ImageView) convertView.findViewById(R.id.video_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoBean bean = mDatas.get(position);
        holder.mVideoTime.setText(bean.duration);
        holder.mTitleTv.setText(bean.title);
        holder.mPlayCount.setText(String.valueOf(bean.views));
        // Only the first category's name is shown; an empty category list leaves the type view
        // untouched.
        if (bean.cateList.size() > 0) {
            holder.mVideoType.setText(bean.cateList.get(0).name);
        }

        // A cover without "http" is treated as a relative path, so "/img/a.jpg" becomes base URL +
        // "/img/a.jpg". The bean itself is rewritten, so later binds already hold the full URL and
        // skip the prefix.
        if (bean.cover != null && !bean.cover.contains("http")) {
            bean.cover = ConfigFile.getInstance().getURL() + bean.cover;
        }

        RequestOptions options = new RequestOptions();
        // The placeholder shows until the image arrives; fitCenter scales the image to fit inside
        // the view.
        RequestOptions options1 = options.placeholder(R.mipmap.default_image_k9).fitCenter();
        Glide.with(mContext).applyDefaultRequestOptions(options1).load(bean.cover).into(holder.mImageVeiw);
        return convertView;
    }

    /**
     * Keeps a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView mImageVeiw;
        TextView mTitleTv;
        TextView mVideoTime;
        TextView mPlayCount;
        TextView mVideoType;
    }
}
