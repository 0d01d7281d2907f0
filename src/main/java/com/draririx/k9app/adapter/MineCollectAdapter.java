/*
 * Backs a list of the user's collected items. Each PostingReplyStruct in an in-memory list becomes
 * a row built from item_mine_layout, with a view holder kept in the row's tag so recycled rows
 * skip the findViewById lookups. Rows show the title, content, browse count and date, an optional
 * image loaded with Glide, and two indicators chosen from the item's type and classification.
 * Tapping a row builds an Intent from that item and opens a screen through Route.startActivity,
 * with the route key picked by classification. The caller's list is kept as the backing list, and
 * addList appends pages to it.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.beans.PostingReplyStruct;

import java.util.ArrayList;
import java.util.List;

public class MineCollectAdapter extends BaseAdapter {

    private Context mContext;
    private List<PostingReplyStruct> mDatas;
    private LayoutInflater mLayoutInflater;

    public MineCollectAdapter(Context context, List<PostingReplyStruct> datas) {
        // A null list becomes an empty one, so getCount and addList never need a null check.
        mDatas = (null == datas) ? new ArrayList<PostingReplyStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the end of the backing list and redraws. A null page is ignored and causes no
     * redraw, but an empty page still triggers one.
     */
    public void addList(List<PostingReplyStruct> datas) {
        if (null != datas) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private View.OnClickListener mOnClick = null;

    public void setOnClickListener(View.OnClickListener clickListener) {
        mOnClick = clickListener;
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
        // The row position doubles as the id, so an id keeps pointing at the same item only while
        // items are appended at the end.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflate and look up child views only when there is no recycled row; a recycled row
        // brings its holder in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_mine_layout, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.mType = (TextView) convertView.findViewById(R.id.item_icon);
            viewHolder.mDateTv = (TextView) convertView.findViewById(R.id.item_date);
            viewHolder.mContentTv = (TextView) convertView.findViewById(R.id.item_content);
            viewHolder.mBrowseTv = (TextView) convertView.findViewById(R.id.item_browse);
            viewHolder.mImageVeiw = (ImageView) convertView.findViewById(R.id.item_collect_iv);
            viewHolder.mPlayIcon = (ImageView) convertView.findViewById(R.id.item_collect_playicon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PostingReplyStruct infoStruct = mDatas.get(i);
        viewHolder.mTitleTv.setText(infoStruct.title);
        // Each branch sets visibility explicitly because the row may be recycled from an item with
        // the other value. Only type "1" shows the item_icon view; "0", any other value and null
        // all hide it.
        if ("0".equals(infoStruct.type)) {
            viewHolder.mType.setVisibility(View.GONE);
        } else if ("1".equals(infoStruct.type)) {
            viewHolder.mType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mType.setVisibility(View.GONE);
        }

        // Classifications "3" and "4" are the two video kinds routed in the click handler below;
        // they show the play icon, and all others hide it.
        if ("3".equals(infoStruct.classification) || "4".equals(infoStruct.classification)) {
            viewHolder.mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mPlayIcon.setVisibility(View.GONE);
        }

        viewHolder.mContentTv.setText(infoStruct.content);
        viewHolder.mBrowseTv.setText(infoStruct.browse);
        viewHolder.mDateTv.setText(infoStruct.date);

        // A null or empty imageList hides the image view, so a recycled row does not keep showing
        // its old picture. The whole string is passed to Glide as the load source, and using the
        // application context ties the request to the application rather than to an activity.
        if (infoStruct.imageList != null && infoStruct.imageList.length() >= 1) {
            viewHolder.mImageVeiw.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(infoStruct.imageList).into(viewHolder.mImageVeiw);
        } else {
            viewHolder.mImageVeiw.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a click uses the item at this position rather
        // than the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != infoStruct) {
                    if ("3".equals(infoStruct.classification)) {//单段视频
                        Intent intent = new Intent();
                        // String.valueOf turns a null field into the text "null" instead of
                        // putting a null extra.
                        intent.putExtra("VIDEO_ID", String.valueOf(infoStruct.id));
                        intent.putExtra("VIDEO_TITLE", String.valueOf(infoStruct.title));
                        Route.startActivity(mContext, intent, "video_002");
                    } else if ("4".equals(infoStruct.classification)) {//系列视频
                        Intent intent = new Intent();
                        intent.putExtra("VIDEO_ID", String.valueOf(infoStruct.id));
                        intent.putExtra("VIDEO_TITLE", String.valueOf(infoStruct.title));
                        // Unlike the single-video route, the series route also receives the member
                        // id and name.
                        intent.putExtra("MEMBER_ID", String.valueOf(infoStruct.memberId));
                        intent.putExtra("MEMBER_NAME", String.valueOf(infoStruct.memberName));
                        Route.startActivity(mContext, intent, "video_003");
                    }else{//帖子类型
                        Intent intent = new Intent();
                        intent.putExtra("shareTitle", infoStruct.title);
                        intent.putExtra("shareContent", infoStruct.content);
                        // The post screen gets postId as an Integer extra, with title and content
                        // passed as share text.
                        intent.putExtra("postId", Integer.valueOf(infoStruct.postId));
                        Route.startActivity(mContext, intent, "community_001");
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Child views of one inflated row, stored in the row's tag so a recycled row can reuse them.
     */
    class ViewHolder {
        TextView mTitleTv;
        TextView mType;
        TextView mContentTv;
        TextView mDateTv;
        TextView mBrowseTv;
        ImageView mImageVeiw;
        ImageView mPlayIcon;
    }
}
