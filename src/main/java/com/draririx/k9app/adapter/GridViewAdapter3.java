/*
 * Renders room-type entries as text cells in a grid, in the same way as the second grid adapter
 * but with its own cell layout and drawables. The selected cell gets a filled background with
 * white text, and the others are drawn grey. A MyListener handed to the constructor is stored
 * alongside the context. setData and setdata both replace the list and redraw.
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

public class GridViewAdapter3 extends BaseAdapter {
    private List<OpenRoomTypeBean.Response.ContentBean> mList=new ArrayList<>();
    private Context mContext;
    /**
     * Defaults to 0, so the first cell is highlighted until changeState moves it.
     */
    private int selectorPosition;
    private MyListener myListener;
    public GridViewAdapter3(Context context,MyListener listener){
        this.mContext=context;
        this.myListener=listener;
    }

    /**
     * Replaces the list by reference and redraws, with the same effect as setdata below.
     */
    public void setData(List<OpenRoomTypeBean.Response.ContentBean> contentBeanList){
        this.mList=contentBeanList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list reads as zero cells.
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
        // A new cell is inflated on every call and the recycled view is not reused.
        View view1 =   View.inflate(mContext, R.layout.item_live_room_enter3,null);
        TextView item_text=(TextView)view1.findViewById(R.id.item_text);
        item_text.setText(mList.get(i).getName());
        // Only the cell whose index equals selectorPosition gets the filled style; for example,
        // changeState(1) highlights the second cell.
        if(selectorPosition==i){
            item_text.setBackgroundResource(R.drawable.shape_bg_text);
            item_text.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            item_text.setBackgroundResource(R.drawable.shape_bg_text3);
            item_text.setTextColor(Color.parseColor("#999999"));
        }
        return view1;
    }


    public void setdata(List<OpenRoomTypeBean.Response.ContentBean> mList){
        this.mList=mList;
        this.notifyDataSetChanged();
    }
    /**
     * Moves the highlight and redraws; the grid's click handling is expected to call this with the
     * tapped index.
     */
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Callback type received through the constructor and kept in myListener; it takes a single
     * int.
     */
    public interface MyListener {
        void getData(int data);
    }

}
