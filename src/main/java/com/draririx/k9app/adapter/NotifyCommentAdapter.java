/*
 * Binds a list of comment records to ListView rows. It inflates one row layout per new view and
 * caches the row's child views in a ViewHolder kept as the view's tag. The list passed to the
 * constructor is used directly, not copied, so addList and the caller share one list. Each bound
 * row carries its record as the tag of its avatar layout. The single listener set through
 * setOnClickListener is shared by all rows.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.CommentInfoStruct;

import java.util.ArrayList;
import java.util.List;

public class NotifyCommentAdapter extends BaseAdapter {
    private List<CommentInfoStruct> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private View.OnClickListener mOnClick = null;

    public NotifyCommentAdapter(Context context, List<CommentInfoStruct> datas) {
        // A null list becomes an empty one, so getCount and addList never have to handle null.
        mDatas = datas == null ? new ArrayList<CommentInfoStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnClickListener(View.OnClickListener onclick) {
        this.mOnClick = onclick;
    }

    /**
     * Appends into the same list object the adapter reads from, then notifies the ListView so it
     * queries getCount and getView again. A null argument is ignored.
     */
    public void addList(List<CommentInfoStruct> list) {
        if (list != null) {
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
        // Row ids are just positions, so an id does not stay with a record if records are inserted
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a freshly inflated view looks up its children. A recycled view reuses the holder
        // saved in its tag.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.comment_item_layout, parent, false);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_member_title);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mdate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mImageVeiw = (ImageView) convertView.findViewById(R.id.img_user_icon);
            holder.mSourceImage = (ImageView) convertView.findViewById(R.id.source_image);
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.img_user_layout);
            holder.mCommentType = (TextView) convertView.findViewById(R.id.tv_commenttype);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CommentInfoStruct data = mDatas.get(position);
        holder.mName.setText(data.name);
        holder.mContent.setText(data.commentText);
        holder.mdate.setText(data.date);
        holder.mCommentType.setText(data.commentType);
        // Any imgUrl containing the substring http counts as an image link, so the source image
        // replaces the title. Both branches set both visibilities because a recycled row may still
        // carry the other state.
        if (data.imgUrl != null && data.imgUrl.contains("http")) {
            holder.mTitle.setVisibility(View.GONE);
            holder.mSourceImage.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(data.imgUrl).into(holder.mSourceImage);
        } else {
            if (data.sourceTitle != null) {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(data.sourceTitle);//有图片时不显示
            } else {
                holder.mTitle.setVisibility(View.GONE);
            }
            holder.mSourceImage.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(data.ivUrl).into(holder.mImageVeiw);
        // The record rides on the layout's tag so the shared listener can tell which comment was
        // tapped. A listener set after rows are bound reaches those rows only when they are bound
        // again.
        holder.mLayout.setTag(data);
        holder.mLayout.setOnClickListener(mOnClick);

        return convertView;
    }

    class ViewHolder{
        TextView mTitle;
        TextView mContent;
        TextView mName;
        TextView mdate;
        ImageView mImageVeiw;
        LinearLayout mLayout;
        TextView mCommentType;
        ImageView mSourceImage;
        RelativeLayout rightLayout;
    }
}
