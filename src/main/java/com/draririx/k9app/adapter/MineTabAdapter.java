/*
 * Binds PostingReplyStruct items to item_mine_layout rows with the same field and visibility rules
 * as the collect list, keeping a holder in each row's tag. It sets no click handler on rows.
 * Images show the default_image_k9 placeholder while Glide loads them. The caller's list, or an
 * empty one for null, is the backing list, and addList appends pages to it and redraws.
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
import com.draririx.k9app.beans.PostingReplyStruct;

import java.util.ArrayList;
import java.util.List;

public class MineTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<PostingReplyStruct> mDatas;
    private LayoutInflater mLayoutInflater;

    public MineTabAdapter(Context context, List<PostingReplyStruct> datas) {
        // A null list becomes an empty one, so later calls never check for null.
        mDatas = (null == datas) ? new ArrayList<PostingReplyStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null page is ignored without a redraw; any other page, even an empty one, is appended and
     * redraws the list.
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
        // The position is used as the id, so ids stay tied to items only while new items are
        // appended.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflation and view lookups happen only for a fresh row; a recycled row reuses the holder
        // from its tag.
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
        // Visibility is set in every branch because rows are recycled. Only type "1" shows
        // item_icon, and null or any other value hides it.
        if ("0".equals(infoStruct.type)) {
            viewHolder.mType.setVisibility(View.GONE);
        } else if ("1".equals(infoStruct.type)) {
            viewHolder.mType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mType.setVisibility(View.GONE);
        }

        // The play icon shows only for classifications "3" and "4".
        if ("3".equals(infoStruct.classification) || "4".equals(infoStruct.classification)) {
            viewHolder.mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mPlayIcon.setVisibility(View.GONE);
        }

        viewHolder.mContentTv.setText(infoStruct.content);
        viewHolder.mBrowseTv.setText(infoStruct.browse);
        viewHolder.mDateTv.setText(infoStruct.date);

        // A null or empty imageList hides the image view so a recycled row drops its old picture.
        if (infoStruct.imageList != null && infoStruct.imageList.length() >= 1) {
            viewHolder.mImageVeiw.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            // The placeholder is applied as the default options of the shared application-context
            // RequestManager, so it also applies to later loads made through that manager.
            Glide.with(mContext.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9)).load(infoStruct.imageList).into(viewHolder.mImageVeiw);

        } else {
            viewHolder.mImageVeiw.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag.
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
