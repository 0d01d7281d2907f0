/*
 * Shows a ranked list of live-room rows in a RecyclerView: each item shows the row's heat with a
 * 人气 suffix, a "NO." rank taken from its position, the title, and a cover image loaded through
 * ShowImageUtils. Clicking a cover reads the position stored in the image's tag and hands the
 * matching row to the listener given at construction. The adapter keeps the list reference passed
 * to the constructor, so it displays the caller's list object itself.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.utils.ShowImageUtils;
import com.draririx.k9app.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomTopAdapter extends RecyclerView.Adapter<LiveRoomTopAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds only the most recently created holder, overwritten by each onCreateViewHolder call.
     */
    ViewHolder viewHoleder;
    /**
     * The empty list is replaced by the constructor's argument, so it is never the displayed list.
     */
    private List<LiveListBean.Response.ContentBean.RowsBean> rows = new ArrayList<>();
    private Context mContext;
    private MyListener myListener;
    View convertView;

    public interface MyListener {
        void getData(LiveListBean.Response.ContentBean.RowsBean rowsBean);
    }
    public LiveRoomTopAdapter(Context context, List<LiveListBean.Response.ContentBean.RowsBean> rowsBean, MyListener myListener) {
        this.mContext = context;
        this.rows = rowsBean;
        this.myListener = myListener;
    }

    @NonNull
    @Override
    public LiveRoomTopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_room_top_item, parent, false);
        viewHoleder = new ViewHolder(convertView);
        return viewHoleder;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveRoomTopAdapter.ViewHolder holder, int position) {
        LiveListBean.Response.ContentBean.RowsBean rowsBean = rows.get(position);
        holder.tv_heat.setText(rowsBean.getHeat() + "人气");
        // Rank is one-based, e.g. position 0 shows "NO.1".
        holder.tv_view.setText("NO." + (position + 1));
        holder.bottom_tv_live_room.setText(rowsBean.getTitle());
        ShowImageUtils.getInstance().showImage(mContext, rowsBean.getCover(), holder.round_image);
        // The corner radius is reapplied on every bind, since holders are reused.
        holder.round_image.setRectAdius(10.0f);
        // Stores the bind-time position so onClick can find the row without a lookup per view.
        holder.round_image.setTag(position);
        // All covers share this adapter as their listener; onClick tells them apart by view id and
        // tag.
        holder.round_image.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.round_image:
                // The tag was set to an Integer in onBindViewHolder, so the cast unboxes that
                // position back into an index into rows.
                int currentId = (int) v.getTag();
                myListener.getData(rows.get(currentId));
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_view;
        TextView tv_heat;
        TextView bottom_tv_live_room;
        RoundImageView round_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_view =  itemView.findViewById(R.id.tv_view);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            bottom_tv_live_room = itemView.findViewById(R.id.bottom_tv_live_room);
            round_image = itemView.findViewById(R.id.round_image);
        }
    }
}
