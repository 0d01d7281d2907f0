/*
 * Supplies popular-video rows to a BaseAdapter list, filling in title, duration, play count and
 * cover image for each row. Recycled row views keep their child lookups in a ViewHolder stored in
 * the tag. A cover path without "http" gets the configured base URL put in front, and the result
 * is saved back into the item. Glide shows a placeholder while the cover loads.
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
import com.draririx.k9app.beans.ReqVideoHotOk;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门视频界面Adapter
 *
 */
public class VideoHotAdapter extends BaseAdapter{
    private Context mContext;
    private List<ReqVideoHotOk.Content> mDatas = null;
    private LayoutInflater mLayoutInflater = null;

    public VideoHotAdapter(Context context, List<ReqVideoHotOk.Content>datas) {
        if(mDatas == null) {
            mDatas = new ArrayList<ReqVideoHotOk.Content>();
        }

        // The adapter ends up holding the passed list itself, and addList appends into that same
        // list.
        mDatas = datas;
        mContext = context;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored and causes no refresh.
     */
    public void addList(List<ReqVideoHotOk.Content>datas) {
        if(datas != null) {
            mDatas.addAll(datas);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return  mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Inflation and findViewById run only for new rows. Reused rows get their holder back from
        // the tag.
        if (view == null) {

            view = mLayoutInflater.inflate(R.layout.item_video_hot_layout, viewGroup, false);

            holder = new ViewHolder();

            holder.mTitleTv = (TextView)view.findViewById(R.id.video_title);
            holder.mVideoTime = (TextView)view.findViewById(R.id.video_play_time);
            holder.mPlayCount = (TextView)view.findViewById(R.id.video_play_count);
            holder.mImageVeiw = (ImageView) view.findViewById(R.id.video_image);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        ReqVideoHotOk.Content item = mDatas.get(i);

        holder.mVideoTime.setText(item.duration);

        holder.mTitleTv.setText(item.title);
        // The view count is shown followed by the "次播放" suffix.
        holder.mPlayCount.setText(item.views + "次播放");

        // The prefixed URL is written back into item.cover, so later binds of the same item reuse
        // the stored value. Prefixing is skipped when the path already contains "http".
        if(item.cover != null && !item.cover.contains("http")) {
            item.cover = ConfigFile.getInstance().getURL() + item.cover;
        }
        RequestOptions options = new RequestOptions();
        // The default image shows until the cover loads, and the image is then scaled with
        // fitCenter.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9).fitCenter()).load(item.cover)
                .into(holder.mImageVeiw);

        return view;
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    class ViewHolder {
        TextView mPlayCount;
        TextView mVideoTime;
        TextView mTitleTv;
        ImageView mImageVeiw;
    }

}
