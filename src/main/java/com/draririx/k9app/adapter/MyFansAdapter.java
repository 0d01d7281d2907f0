/*
 * Lists fans as rows from my_fans_item_layout, each showing a name, follow and fan counts, an
 * avatar loaded with Glide, and a follow button whose text, colour, left icon and background
 * follow the item's affinityType. Clicks on the avatar layout and on the button both go to one
 * listener set with setOnClickListener. Each clicked view carries its FansInfoStruct in its tag,
 * and the struct's position field is refreshed on every bind. setFollowStatus changes one item's
 * affinityType by member id and redraws, which rebinds the button. addList appends pages.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MyFansAdapter extends BaseAdapter {

    private Context mContext;
    private List<FansInfoStruct> mDatas;
    private LayoutInflater mLayoutInflater;

    public MyFansAdapter(Context context, List<FansInfoStruct> datas) {
        // A null list becomes an empty one; otherwise the caller's list itself is the backing
        // list.
        mDatas = (null == datas) ? new ArrayList<FansInfoStruct>() : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Null pages are ignored; any other page is appended and redraws the list.
     */
    public void addList(List<FansInfoStruct> datas) {
        if (null != datas) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private View.OnClickListener mOnClick = null;

    /**
     * The listener is attached in getView, so rows already on screen keep the previous one until
     * they are rebound.
     */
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

    /**
     * Finds the first item whose memberId equals followId, stores status in string form and stops;
     * for example, 2 becomes "2", which getView draws as mutual follow. With no match nothing
     * changes, yet the list still redraws. Every memberId checked must be non-null because equals
     * is called on it.
     */
    public void setFollowStatus(String followId, int status) {
        for (FansInfoStruct fans : mDatas) {
            if (fans.memberId.equals(followId)) {
                fans.affinityType = String.valueOf(status);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Bounds are set before setCompoundDrawables because that call draws nothing for a drawable
     * without bounds; here they match the drawable's minimum size.
     */
    private void setDrawableLeft(TextView iv, int id) {
        Drawable drawableLeft = mContext.getResources().getDrawable(id);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        iv.setCompoundDrawables(drawableLeft, null, null, null);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are looked up only for a fresh row; a recycled row reuses the holder from its tag.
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

        final FansInfoStruct infoStruct = mDatas.get(i);
        // The position is written into the struct on each bind so the shared click listener, which
        // receives the struct through a tag, knows its row.
        infoStruct.position = i;
        viewHolder.mName.setText(infoStruct.name);
        viewHolder.mFocus.setText("关注:" + infoStruct.focusNum);
        viewHolder.mFans.setText("粉丝:" + infoStruct.fansNum);

        // 1 已关注 2 相互关注  0 关注
        if (infoStruct.affinityType != null) {
            viewHolder.mOper.setVisibility(View.VISIBLE);
            // A null or unknown affinityType hides the button. Each visible case resets text,
            // colour, icon and background together so nothing carries over from a recycled row.
            switch (infoStruct.affinityType) {
                case "0":
                    viewHolder.mOper.setText("关注");
                    viewHolder.mOper.setTextColor(Color.parseColor("#FFFFFF"));
                    setDrawableLeft(viewHolder.mOper, R.mipmap.fans_follow);
                    viewHolder.mOper.setBackgroundResource(R.drawable.fans_btn_default);
                    break;
                case "1":
                    viewHolder.mOper.setText("已关注");
                    viewHolder.mOper.setTextColor(Color.parseColor("#b5b5b5"));
                    setDrawableLeft(viewHolder.mOper, R.mipmap.fans_hook);
                    viewHolder.mOper.setBackgroundResource(R.drawable.fans_btn_select);
                    break;
                case "2":
                    viewHolder.mOper.setText("相互关注");
                    viewHolder.mOper.setTextColor(Color.parseColor("#b5b5b5"));
                    setDrawableLeft(viewHolder.mOper, R.mipmap.fans_mutual);
                    viewHolder.mOper.setBackgroundResource(R.drawable.fans_btn_select);
                    break;
                default:
                    viewHolder.mOper.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewHolder.mOper.setVisibility(View.GONE);
        }


        RequestOptions options = new RequestOptions();
        // The avatar load follows mContext's lifecycle and has no placeholder.
        Glide.with(mContext).load(infoStruct.ivUrl).into(viewHolder.mImageVeiw);

        // Both views get the same listener and the same item, so the listener has to tell the
        // layout and the button apart by the clicked view.
        viewHolder.mLayout.setTag(infoStruct);
        viewHolder.mLayout.setOnClickListener(mOnClick);

        viewHolder.mOper.setTag(infoStruct);
        viewHolder.mOper.setOnClickListener(mOnClick);
        return convertView;
    }

    /**
     * Child views of one fan row, cached in the row's tag.
     */
    class ViewHolder {
        TextView mFocus;
        TextView mName;
        TextView mFans;
        TextView mOper;
        ImageView mImageVeiw;
        LinearLayout mLayout;
    }
}
