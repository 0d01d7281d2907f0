/*
 * ListView adapter that shows reply rows, each with its text, a date and an optional image. The
 * constructor keeps the given list as the backing list, or a new empty list when it is null.
 * addList appends to that list in place and then asks the view to refresh. getView recycles rows
 * through a ViewHolder stored in each row's tag.
 */
package com.draririx.k9app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draririx.k9app.beans.PostingReplyStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子回复Adapter
 */

public class MineReplyTabAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<PostingReplyStruct> mDatas;

    public MineReplyTabAdapter(Context context, List<PostingReplyStruct> list) {
        // The caller's list is kept rather than copied, so the caller's own changes to it show up
        // after the next refresh.
        mDatas = list == null ? new ArrayList<PostingReplyStruct>() : list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void addList(List<PostingReplyStruct> list){
        // A null list is ignored and no refresh is sent.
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
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_minereply_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.mReply = (TextView) convertView.findViewById(R.id.item_reply);
            viewHolder.mDateTv = (TextView) convertView.findViewById(R.id.item_date);
            viewHolder.mImageVeiw = (ImageView)convertView.findViewById(R.id.item_reply_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        PostingReplyStruct struct = mDatas.get(position);
        viewHolder.mReply.setText(struct.content);
        viewHolder.mDateTv.setText(struct.date);
        // Rows are recycled, so visibility is set on both branches. An imageList that is null or
        // has a length below 1 hides the image.
        if(struct.imageList == null || struct.imageList.length() < 1) {
            viewHolder.mImageVeiw.setVisibility(View.GONE);
        }else{
            viewHolder.mImageVeiw.setVisibility(View.VISIBLE);
            // Loading through the application context ties the request to the app's lifetime
            // rather than to an activity's.
            Glide.with(mContext.getApplicationContext()).load(struct.imageList).into(viewHolder.mImageVeiw);
        }

        return convertView;
    }

    class ViewHolder{
        TextView mReply,mDateTv;
        ImageView mImageVeiw;
    }
}
