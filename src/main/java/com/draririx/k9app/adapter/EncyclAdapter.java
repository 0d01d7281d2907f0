/*
 * RecyclerView adapter for knowledge entries that shows each entry's title, content, type and view
 * count, and tracks a selected position. Tapping a row's layout records its current adapter
 * position as the selection and reports it, with the entry, to the OnItemListener.
 * callBackOnItemListener reports the stored selection again on demand, and setmSelectPosition
 * changes it from outside.
 */
package com.draririx.k9app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.onlistener.OnItemListener;

import java.util.List;

/**
 * 干货百科adapter
 */

public class EncyclAdapter extends RecyclerView.Adapter<EncyclAdapter.ViewHolder> {
    private List<EncyclInfoStruct> mList;

    /**
     * Starts at 0, so the first item counts as selected until a tap or setmSelectPosition changes
     * it.
     */
    private int mSelectPosition = 0;

    public EncyclAdapter(List<EncyclInfoStruct> list){
        mList = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encycl_layout,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EncyclInfoStruct struct = mList.get(position);
        holder.mTitleTv.setText(struct.title);
        holder.mContentTv.setText(struct.content);
        holder.mTypeTv.setText(struct.typeName);
        holder.mBrowseTv.setText(struct.browse);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private OnItemListener onItemListener = null;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void callBackOnItemListener(){
        // Reads mList at the stored selection, so the list must hold an item at that index; with
        // the default of 0, it needs at least one item.
        if(onItemListener != null){
            onItemListener.onItemListener(mSelectPosition,mList.get(mSelectPosition));
        }
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ViewGroup mLayout;
        TextView mTitleTv,mContentTv,mBrowseTv,mTypeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.item_layout);
            mContentTv = itemView.findViewById(R.id.item_content);
            mTitleTv = itemView.findViewById(R.id.item_title);
            mTypeTv = itemView.findViewById(R.id.item_type);
            mBrowseTv = itemView.findViewById(R.id.item_browse);
            // The listener is set once per holder and resolves the position when the tap happens,
            // so it stays correct after items move. If the holder has no valid adapter position,
            // getAdapterPosition returns NO_POSITION and the tap ends without changing the
            // selection.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    mSelectPosition = position;
                    if(onItemListener != null){
                        onItemListener.onItemListener(mSelectPosition,mList.get(mSelectPosition));
                    }
                }
            });

        }
    }
}
