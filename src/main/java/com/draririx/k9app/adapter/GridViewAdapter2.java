/*
 * Renders room-type entries as text cells in a grid. The selected cell gets a filled background
 * with white text, and the others are drawn grey. Data arrives through setdata and the selection
 * through changeState, and both trigger a full redraw.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.OpenRoomTypeBean;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter2 extends BaseAdapter {
    private List<OpenRoomTypeBean.Response.ContentBean> mList=new ArrayList<>();
    private Context mContext;
    /**
     * Defaults to 0, so the first cell is highlighted until changeState is called.
     */
    private int selectorPosition;

    public GridViewAdapter2(Context context){
        this.mContext=context;
    }

    @Override
    public int getCount() {
        // A null list passed to setdata reads as empty, so the grid shows nothing instead of
        // failing.
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mList!=null?mList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return mList!=null?i:0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and the recycled view is ignored, so each redraw
        // rebuilds every visible cell.
        View view1 =   View.inflate(mContext, R.layout.item_live_room_enter, null);
        TextView item_text=(TextView)view1.findViewById(R.id.item_text);
        item_text.setText(mList.get(i).getName());
        // After changeState(2), only the third cell gets the highlight background and white text.
        if(selectorPosition==i){
            item_text.setBackgroundResource(R.drawable.shape_bg_text4);
            item_text.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            item_text.setBackgroundResource(R.drawable.shape_bg_text2);
            item_text.setTextColor(Color.parseColor("#999999"));
        }
        return view1;
    }


    public void setdata(List<OpenRoomTypeBean.Response.ContentBean> mList){
        this.mList=mList;
        this.notifyDataSetChanged();
    }
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

}
