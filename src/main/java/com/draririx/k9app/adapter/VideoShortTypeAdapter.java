/*
 * Shows short-video categories as a list of labels with at most one highlighted. setSelectIndex
 * stores the highlighted position and redraws, and getView compares each row against it to choose
 * background and text colour.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReqShortVideoType;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频分类适配器
 */
public class VideoShortTypeAdapter extends BaseAdapter {
    private Context mContext ;
    private LayoutInflater mLayoutInflater;
    private List<ReqShortVideoType.ResStruct.ContentBean> mDatas;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectIndex is called.
     */
    private int mSelectIndex = -1;

    public VideoShortTypeAdapter(Context context, List<ReqShortVideoType.ResStruct.ContentBean> list){

        // A null list becomes an empty one, so addList and getCount can use mDatas without a null
        // check.
        if(list == null){
            mDatas = new ArrayList<>();
        }else{
            mDatas = list;
        }
        mContext = context ;
        mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * Any value outside 0 to count-1 leaves every row unhighlighted.
     */
    public void setSelectIndex(int index){
        mSelectIndex = index;
        notifyDataSetChanged();
    }
    public void addList(List<ReqShortVideoType.ResStruct.ContentBean> list){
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
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null ;
        if(view == null){
            // The holder is built only for a newly inflated row; recycled rows return it from
            // their tag.
            view = mLayoutInflater.inflate(R.layout.item_viedoshort_type_layout,viewGroup,false);
            holder = new ViewHolder();
            holder.mTypeTv = view.findViewById(R.id.item_type);
            holder.mLayout = view.findViewById(R.id.item_layout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ReqShortVideoType.ResStruct.ContentBean  rowsBean = mDatas.get(i);
        holder.mTypeTv.setText(rowsBean.getName());
        // Each branch sets both background and text colour because recycled rows may carry the
        // other state. Selected rows get orange text and the others grey.
        if(mSelectIndex == i){
            holder.mLayout.setBackgroundResource(R.drawable.shape_frame_bt04);
            holder.mTypeTv.setTextColor(Color.parseColor("#ff8030"));
        }else{
            holder.mLayout.setBackgroundResource(R.drawable.shape_frame_bt05);
            holder.mTypeTv.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }

    class ViewHolder{
        View mLayout ;
        TextView mTypeTv ;
    }
}
