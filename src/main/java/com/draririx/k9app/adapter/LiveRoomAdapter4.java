/*
 * Shows replay rows in one section of a vlayout page, using the LayoutHelper given to the
 * constructor for that section's layout. The row list can be replaced with setListItem, appended
 * to with addListItem, or emptied with cler, and each of these notifies the RecyclerView. Each
 * bind fills one live_room_item4 view from the row at that position. A tap on the row's layout is
 * passed, with the bound row, to the listener set through setOnItemClickListener, so that listener
 * should be registered before rows can be tapped.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter4 extends DelegateAdapter.Adapter<LiveRoomAdapter4.MainViewHolder> {

    private Activity context;
    private LayoutHelper layoutHelper;
    /**
     * Starts as an empty list; after setListItem this field holds the caller's own list, so cler
     * and addListItem change that list in place.
     */
    private List<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> listItem = new ArrayList<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean>();
    private MyItemClickListener myItemClickListener;

    public LiveRoomAdapter4(Activity context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout asks each section adapter for its helper; this one hands back the helper the
        // caller chose instead of building one.
        return layoutHelper;
    }

    @Override
    public LiveRoomAdapter4.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveRoomAdapter4.MainViewHolder(LayoutInflater.from(context).inflate(R.layout.live_room_item4, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveRoomAdapter4.MainViewHolder holder, int position) {
        OpenRoomPlaybackeBean.Response.ContentBean.RowsBean rowsBean = listItem.get(position);
        // The price is hidden when it is null, empty or exactly "0.0"; a value such as "0" or
        // "0.00" would still be shown.
        holder.tv_price.setVisibility(!TextUtils.isEmpty(rowsBean.getPrice()) && !rowsBean.getPrice().equals("0.0")
                ? View.VISIBLE : View.GONE
        );
        // The title view shows the view count followed by a popularity label, and the row's title
        // goes to the bottom text view instead.
        holder.tv_title.setText(rowsBean.getViews() + "人气");
        holder.bottom_tv_live_room.setText(rowsBean.getTitle());
        holder.tv_time.setText(rowsBean.getDateline());
        holder.tv_price.setText("¥" + rowsBean.getPrice());
        ShowImageUtils.getInstance().showImage(context, rowsBean.getCover(), holder.round_image);
        // A fresh listener is attached on every bind and captures this bind's row, so a recycled
        // view always reports the row it currently shows.
        holder.onc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemClickListener.onItemClick(v, rowsBean);
            }
        });
    }

    /**
     * Empties the current list in place, which also empties a list the caller passed to
     * setListItem.
     */
    public void cler() {
        listItem.clear();
        notifyDataSetChanged();
    }

    public void setListItem(List<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public void addListItem(List<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> listItem) {
        int start = this.listItem.size();
        // Only the appended range is announced, so rows already on screen are not rebound; the
        // count is the new size minus start, e.g. 15 − 10 = 5.
        this.listItem.addAll(listItem);
        // The start index is the old row count. With 10 old rows and 5 new ones, the
        // start index is 10.
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    /**
     * Receives the tapped view together with the row bound to it.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, OpenRoomPlaybackeBean.Response.ContentBean.RowsBean rowsBean);
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * values.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public RCImageView round_image;
        public TextView tv_title, tv_time, tv_price, bottom_tv_live_room;
        private RelativeLayout onc_layout;

        public MainViewHolder(View v) {
            super(v);
            round_image = v.findViewById(R.id.round_image);
            tv_title = v.findViewById(R.id.tv_title);
            tv_time = v.findViewById(R.id.tv_time);
            tv_price = v.findViewById(R.id.tv_price);
            bottom_tv_live_room = v.findViewById(R.id.bottom_tv_live_room);
            onc_layout = v.findViewById(R.id.onc_layout);
        }
    }
}
