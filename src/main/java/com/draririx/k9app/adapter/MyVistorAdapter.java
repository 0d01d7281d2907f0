/*
 * Lists visitors to the user's profile, reusing the fans row layout. On every bind the button and
 * fan-count views are hidden, and the follow-count view shows the visit date followed by a fixed
 * message. Avatars load through Glide with the defaulthead placeholder. Only the avatar layout is
 * clickable: it carries the FansInfoStruct in its tag and sends clicks to the listener given to
 * setOnClickListener. addList appends pages and redraws.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class MyVistorAdapter extends BaseAdapter {

    private Context mContext;
    private List<FansInfoStruct> mDatas;
    private LayoutInflater mLayoutInflater;

    public MyVistorAdapter(Context context, List<FansInfoStruct> datas) {
        // A null list becomes an empty one; otherwise the caller's list is the backing list.
        mDatas = (null == datas) ? new ArrayList<FansInfoStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null page is ignored; anything else is appended and redraws the list.
     */
    public void addList(List<FansInfoStruct> datas) {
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
        return i;
    }

    /**
     * Bounds are set first because setCompoundDrawables draws nothing for a drawable without
     * bounds.
     */
    private void setDrawableLeft(TextView iv, int id) {
        Drawable drawableLeft = mContext.getResources().getDrawable(id);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        iv.setCompoundDrawables(drawableLeft, null, null, null);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflation and lookups happen only for a fresh row; a recycled row reuses its tagged
        // holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.my_fans_item_layout, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mFocus = (TextView) convertView.findViewById(R.id.tv_focus);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mFans = (TextView) convertView.findViewById(R.id.tv_fans);
            viewHolder.mOper = (TextView) convertView.findViewById(R.id.tv_focus_oper);
            viewHolder.mImageVeiw = (ImageView) convertView.findViewById(R.id.img_user_icon);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.img_user_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both views are hidden on every bind, new or recycled, and nothing in this adapter shows
        // them again.
        viewHolder.mOper.setVisibility(View.GONE);
        viewHolder.mFans.setVisibility(View.GONE);

        final FansInfoStruct infoStruct = mDatas.get(i);
        viewHolder.mName.setText(infoStruct.name);
        // String concatenation turns a null date into the text "null" ahead of the message.
        viewHolder.mFocus.setText(infoStruct.date+"  访问了你的主页");

        RequestOptions options = new RequestOptions();
        // applyDefaultRequestOptions changes the defaults of the RequestManager for mContext, so
        // the defaulthead placeholder also applies to later loads through that manager.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.defaulthead)).load(infoStruct.ivUrl).into(viewHolder.mImageVeiw);

        // The tag gives the shared listener the visitor behind the tapped row.
        viewHolder.mLayout.setTag(infoStruct);
        viewHolder.mLayout.setOnClickListener(mOnClick);
        return convertView;
    }

    class ViewHolder {
        TextView mFocus;
        TextView mName;
        TextView mFans;
        TextView mOper;
        ImageView mImageVeiw;
        LinearLayout mLayout;
    }
}
