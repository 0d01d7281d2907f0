/*
 * Lists new followers as fans_item_layout rows showing a name, a content line, a date and an
 * avatar loaded with Glide. Each row's avatar layout carries its FansInfoStruct in its tag and
 * forwards clicks to the listener from setOnClickListener. That listener should therefore be set
 * before the list is drawn, because rows bound earlier keep the old one until they are rebound.
 * The constructor keeps the caller's list, or an empty one for null, and addList appends to it.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.FansInfoStruct;

import java.util.ArrayList;
import java.util.List;

public class NewFansAdapter extends BaseAdapter {

    private Context mContext;
    private List<FansInfoStruct> mDatas;
    private LayoutInflater mLayoutInflater;

    public NewFansAdapter(Context context, List<FansInfoStruct> datas) {
        mDatas = (null == datas) ? new ArrayList<FansInfoStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    private View.OnClickListener mOnClick = null;

    public void setOnClickListener(View.OnClickListener clickListener) {
        mOnClick = clickListener;
    }
    /**
     * A null page is ignored without a redraw; any other page is appended and the list redraws.
     */
    public void addList(List<FansInfoStruct> datas) {
        if (null != datas) {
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
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow items only while new items go to the end.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only without a recycled row; otherwise the holder comes
        // from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fans_item_layout, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mContent = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.mName = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.mdate = (TextView)convertView.findViewById(R.id.tv_date);
            viewHolder.mImageVeiw = (ImageView) convertView.findViewById(R.id.img_user_icon);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.img_user_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FansInfoStruct infoStruct = mDatas.get(i);
        viewHolder.mName.setText(infoStruct.name);
        viewHolder.mContent.setText(infoStruct.content);
        viewHolder.mdate.setText(infoStruct.date);


		RequestOptions options = new RequestOptions();
		// The request follows mContext's lifecycle, and no placeholder is applied.
		Glide.with(mContext).load(infoStruct.ivUrl).into(viewHolder.mImageVeiw);

        // The tag hands the tapped follower to the shared listener.
        viewHolder.mLayout.setTag(infoStruct);
        viewHolder.mLayout.setOnClickListener(mOnClick);
        return convertView;
    }

    /**
     * Child views of one follower row, cached in the row's tag.
     */
    class ViewHolder {
        TextView mContent;
        TextView mName;
        TextView mdate;
        ImageView mImageVeiw;
        LinearLayout mLayout;
    }
}
