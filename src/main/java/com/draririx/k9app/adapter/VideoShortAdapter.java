/*
 * Shows short videos in a RecyclerView as cards whose cover uses either a 1:1 or a 3:4 image view,
 * chosen by position in a repeating cycle of eight. The list passed to the constructor is kept and
 * changed in place by addList and refeshList. These notify the RecyclerView with an inserted range
 * or a full refresh. A click on a card is forwarded, with the bound position and bean, to the
 * OnItemListener set by setmItemListener.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.ReqShortVideoList;
import com.draririx.k9app.onlistener.OnItemListener;
import com.gcssloop.widget.RCImageView;

import java.util.List;

/**
 * 短视频列表适配器
 */
public class VideoShortAdapter extends RecyclerView.Adapter<VideoShortAdapter.HolderType>{
    private List<ReqShortVideoList.ResStruct.ContentBean.RowsBean> mShortList = null;
    private Context mContext = null ;
    private LayoutInflater mInflater ;
    private OnItemListener mItemListener = null ;
    /**
     * Shape cycle indexed by position % 8: 1 selects the 1:1 image and 0 the 3:4 image, so
     * positions 1 and 6 of each group of eight are square.
     */
    private int mVideoScal[]={0,1,0,0,0,0,1,0};
    Fragment mFargment =null;
    /**
     * The list is stored by reference, not copied. It must be non-null because the other methods
     * call size() on it.
     */
    public VideoShortAdapter(Context context,List<ReqShortVideoList.ResStruct.ContentBean.RowsBean> list ,
                             Fragment fragment){
        mShortList = list ;
        mContext = context ;
        mFargment =fragment;
        mInflater = LayoutInflater.from(context);
    }
    public void addList(List<ReqShortVideoList.ResStruct.ContentBean.RowsBean> list){
        // The old size is the index of the first new item. With 10 items and 5 added, positions 10
        // to 14 are reported as inserted and existing cards are not rebound.
        int pos = mShortList.size();
        mShortList.addAll(list);
        notifyItemRangeInserted(pos,list.size());
    }
    public void refeshList(List<ReqShortVideoList.ResStruct.ContentBean.RowsBean> list){
        // Replaces all contents; since every position and shape may change, the whole data set is
        // invalidated.
        mShortList.clear();
        mShortList.addAll(list);
        notifyDataSetChanged();
    }
    public void setmItemListener(OnItemListener listener ){
        mItemListener = listener ;
    }
    @NonNull
    @Override
    public HolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_videoshort_list ,null);
        HolderType holder = new HolderType(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderType holder, final int position) {
        final ReqShortVideoList.ResStruct.ContentBean.RowsBean bean = mShortList.get(position);
        if(bean != null){
            // The listener captures the position and bean of this bind, and a new listener is set
            // each time the holder is rebound.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener != null){
                        mItemListener.onItemListener(position,bean);
                    }
                }
            });
            // E.g. position 9 gives 9 % 8 = 1 and a square cover; position 10 gives 2 and a 3:4
            // cover.
            int selScal = position % 8 ;
            if(mVideoScal[selScal] == 1){
                // Both image views are toggled on every bind because a recycled holder may have
                // shown the other shape.
                holder.mShortImg1_1.setVisibility(View.VISIBLE);
                holder.mShortImg3_4.setVisibility(View.GONE);
                Glide.with(mContext.getApplicationContext()).load(bean.getCover()).into(holder.mShortImg1_1);
            }else{
                holder.mShortImg1_1.setVisibility(View.GONE);
                holder.mShortImg3_4.setVisibility(View.VISIBLE);
                Glide.with(mContext.getApplicationContext()).load(bean.getCover()).into(holder.mShortImg3_4);
            }
            holder.mTitleTv.setText(bean.getTitle());
            // The avatar is loaded through ShowImageUtils with the fragment's context, while
            // covers go through Glide with the application context.
            ShowImageUtils.getInstance().showImage(mFargment.getContext(),bean.getMemberIcon(),holder.mHeadImg);
            holder.mNickTv.setText(bean.getMemberName());
            // Both branches set the icon, so a recycled holder never keeps the previous item's
            // liked state.
            if(bean.isHasLike() ){
                holder.mPraiseImg.setBackgroundResource(R.mipmap.abulousorange);
            }else{
                holder.mPraiseImg.setBackgroundResource(R.mipmap.abulous);
            }
            holder.mPreCountTv.setText(String.valueOf(bean.getLikeCount()));
        }

    }
    @Override
    public int getItemCount() {
        return mShortList.size();
    }
    /**
     * Caches a card's child views once per inflation; mView is the whole card and serves as the
     * click target.
     */
    public class HolderType extends RecyclerView.ViewHolder{
        public TextView mTitleTv = null ;
        public TextView mNickTv = null ;
        public TextView mPreCountTv = null ;
        public RCImageView mShortImg3_4 = null ;
        public RCImageView mShortImg1_1 = null ;
        public ImageView mPraiseImg = null ;
        public ImageView mHeadImg = null ;
        public View mView = null ;
        public HolderType(View view){
            super(view);
            mView = view ;
            mTitleTv = view.findViewById(R.id.shortvideo_title);
            mPreCountTv = view.findViewById(R.id.priviewcount_tv);
            mNickTv = view.findViewById(R.id.usernick_tv);
            mShortImg3_4 = view.findViewById(R.id.shortvideo_img3_4);
            mShortImg1_1 = view.findViewById(R.id.shortvideo_img1_1);
            mPraiseImg = view.findViewById(R.id.user_praise_img);
            mHeadImg = view.findViewById(R.id.user_head_img);
        }
    }
}
