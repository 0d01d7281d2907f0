/*
 * Feeds message rows to a BaseAdapter list, reusing recycled row views through a ViewHolder kept
 * in each view's tag. A row whose detailUrl contains "/EditDog/" shows a tappable block. Tapping
 * it starts a routed screen and passes the id taken from the URL's last path segment. Other rows
 * hide that block and show the title only when it is non-empty. Each row's icon is loaded with
 * Glide.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.beans.SysInfoStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒界面Adapter
 *
 */
public class SysInfoAdapter extends BaseAdapter{
    private Context mContext;
    private List<SysInfoStruct> mDatas = null;
    private LayoutInflater mLayoutInflater = null;

    public SysInfoAdapter(Context context, List<SysInfoStruct>datas) {
        // A null list is replaced with an empty one, so getCount and addList work from the start.
        // A non-null list is held as given.
        mDatas = (datas == null) ? (new ArrayList<SysInfoStruct>()) : datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored and causes no refresh.
     */
    public void addList(List<SysInfoStruct>datas) {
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
        // The id is simply the position, so it changes whenever earlier items are inserted.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Views are inflated only when there is no recycled view to reuse, and the holder is
        // stored in the tag for later reuse.
        if (view == null) {

            view = mLayoutInflater.inflate(R.layout.systeminfo_item_layout, viewGroup, false);

            holder = new ViewHolder();

            holder.mNameTv = (TextView)view.findViewById(R.id.tv_name);
            holder.mTitleTv = (TextView)view.findViewById(R.id.tv_title);
            holder.mContentTv = (TextView)view.findViewById(R.id.tv_content);
            holder.mDate = view.findViewById(R.id.tv_date);
            holder.mImageVeiw = view.findViewById(R.id.img_icon);
            holder.mDogLayout = view.findViewById(R.id.ll_layout_modify);
            holder.mOperTv = view.findViewById(R.id.oper_tv);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        SysInfoStruct item = mDatas.get(i);

        holder.mNameTv.setText(item.sourceName);
        holder.mTitleTv.setText(item.title);
        holder.mContentTv.setText(item.content);
        holder.mDate.setText(item.date);

        // Example: "x/EditDog/42" passes all three checks, and the substring after the last "/"
        // gives dogId "42". A URL that ends in "/" would give an empty id.
        if(item.detailUrl != null && item.detailUrl.length() > 1 && item.detailUrl.contains("/EditDog/")) {
            holder.mDogLayout.setVisibility(View.VISIBLE);
            holder.mOperTv.setText(item.title);
            holder.mTitleTv.setVisibility(View.GONE);
            final String dogId = item.detailUrl.substring(item.detailUrl.lastIndexOf("/") + 1, item.detailUrl.length());

            // The listener is set again on every bind so that a recycled row starts the screen for
            // its current item's id.
            holder.mDogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("DOGID", dogId);
                    // The id is sent under the "DOGID" extra, and Route picks the screen by the
                    // given key.
                    Route.startActivity(mContext, intent, "ancestry_003");
                }
            });
        }else {
            // Both visibilities are set explicitly because a recycled view may still have the
            // block shown and the title hidden from a dog row.
            holder.mDogLayout.setVisibility(View.GONE);
            if(item.title == null || item.title.length() < 1){
                holder.mTitleTv.setVisibility(View.GONE);
            }else{
                holder.mTitleTv.setVisibility(View.VISIBLE);
            }
        }

        RequestOptions options = new RequestOptions();
        // Glide ties the request to mContext and loads ivUrl into the row's image.
        Glide.with(mContext).load(item.ivUrl)
                .into(holder.mImageVeiw);

        return view;
    }

    class ViewHolder {
        TextView mNameTv;
        TextView mTitleTv;
        TextView mContentTv;
        TextView mDate;
        ImageView mImageVeiw;
        LinearLayout mDogLayout;
        TextView mOperTv;
    }

}
