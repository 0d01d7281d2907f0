/*
 * Binds a list of video records into RecyclerView rows showing title, description, duration and a
 * cover image loaded through Glide. Each holder puts a click handler on the row layout. The
 * handler records the tapped position in the adapter's shared selected index and passes it, with
 * the record, to an optional listener. The same report can be fired again later through
 * callBackOnItemListener using the stored index. The index can also be set from outside, which
 * rebinds every row.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.VideoBean;
import com.draririx.k9app.onlistener.OnItemListener;

import java.util.List;

/**
 * 视频列表适配器
 * 继承 RecyclerView.Adapter<FirstVideoAdapter.ViewHolder> 填写的泛型为自定义的 ViewHolder
 */
public class FirstVideoAdapter extends RecyclerView.Adapter<FirstVideoAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoBean> mList;
    /**
     * Last tapped or externally set position. It starts at 0, so a replayed callback before any
     * tap reports the first item.
     */
    private int mSelectPosition=0;
    /**
     * Null until setOnItemListener is called, so each call site checks it before use.
     */
    private OnItemListener onItemListener=null;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list 视频列表
     */
    public FirstVideoAdapter(Context context,List<VideoBean> list) {
        mList = list;
        mContext=context;
    }

    /**
     * 创建ViewHolder
     * <p>
     * 使用 inflate（）加载 Item 布局文件，然后为该布局创建一个 ViewHolder。
     *
     * @param parent 父元素    即 RecyclerView
     * @param viewType Item 项视图类型
     * @return 新建的 ViewHolder
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_list, parent, false);
        ViewHolder holder = new ViewHolder(view); //创建一个 ViewHolder
        return holder;
    }

    /**
     * 用来赋值 Item 中的控件  相当于 getView
     * @param holder   Item 布局文件的 ViewHolder
     * @param position 数据源的 索引 index
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideoBean responseInfo=mList.get(position);
        holder.mTitleTv.setText(responseInfo.title);
        holder.mVideoContent.setText(responseInfo.desc);
        holder.mVideoTime.setText(responseInfo.duration);
        RequestOptions options=new RequestOptions();
        // Relative cover paths get the configured base URL put in front, so "/cover/1.jpg" becomes
        // the base URL followed by "/cover/1.jpg". The bean is rewritten in place, so the list
        // keeps the full address. Null covers and paths that already contain "http" are left as
        // they are.
        if(responseInfo.cover!=null&&!responseInfo.cover.contains("http")){
            responseInfo.cover=ConfigFile.getInstance().getURL()+responseInfo.cover;
        }
        //glide图片加载
        Glide.with(mContext.getApplicationContext())
                .applyDefaultRequestOptions(options
                        .placeholder(R.mipmap.video_default_bg)
                        .fitCenter()).load(responseInfo.cover)
                .into(holder.mImageVeiw);
    }


    /**
     * 得到 Item 的个数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 项目自定义控件
     * 继承  RecyclerView.ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTitleTv;
        TextView mVideoContent;
        TextView mVideoTime;
        ImageView mImageVeiw;
        ViewGroup mLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = itemView.findViewById(R.id.item_layout);
            mTitleTv = itemView.findViewById(R.id.video_title);
            mVideoTime = itemView.findViewById(R.id.video_play_time);
            mVideoContent = itemView.findViewById(R.id.video_content);
            mImageVeiw = itemView.findViewById(R.id.video_image);
            // The holder is an inner class, so this handler writes the adapter's mSelectPosition
            // and reads its mList and listener directly.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back while the row is being removed or the layout is
                    // pending, so the tap is dropped instead of indexing the list with -1.
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    mSelectPosition=position;
                    if(onItemListener!=null) {
                        onItemListener.onItemListener(mSelectPosition, mList.get(mSelectPosition));
                    }
                }
            });
        }
    }
    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener=onItemListener;
    }
    /**
     * Replays the stored selection to the listener. mList must have an item at mSelectPosition, so
     * on an empty list this throws IndexOutOfBoundsException.
     */
    public void callBackOnItemListener(){
        if(onItemListener!=null){
            onItemListener.onItemListener(mSelectPosition,mList.get(mSelectPosition));
        }
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }
    /**
     * Stores the index, then calls notifyDataSetChanged so every visible row is bound again.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

}
