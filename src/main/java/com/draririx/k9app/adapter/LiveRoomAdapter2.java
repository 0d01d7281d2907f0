/*
 * Supplies a vlayout section made of one row that holds a horizontal list of room types. Binding
 * that row builds a new LiveRoomTypeAdapter over the same list and registers this adapter as its
 * listener. A tap there comes back through getData(String, int). That method updates the inner
 * adapter's state for the tapped position and passes the chosen type bean on to
 * MyItemClickListener.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.OpenRoomTypeBean;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter2 extends DelegateAdapter.Adapter<LiveRoomAdapter2.MainViewHolder> implements LiveRoomTypeAdapter.MyListener {

    private Context context;
    private LayoutHelper layoutHelper;
    private List<OpenRoomTypeBean.Response.ContentBean> listItem = new ArrayList<>();
    /**
     * Points at the inner adapter made by the latest bind, which is the one getData updates.
     */
    private LiveRoomTypeAdapter liveAdapter;
    private MyItemClickListener myItemClickListener;

    public LiveRoomAdapter2(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Returns the list currently shown, the same reference given to setData.
     */
    public List<OpenRoomTypeBean.Response.ContentBean> getData(){
        return listItem;
    }
    public void setData(List<OpenRoomTypeBean.Response.ContentBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.live_room_item2, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        setGridView(holder.listView);
    }

    @Override
    public int getItemCount() {
        // Any non-empty list becomes a single row, since the types scroll inside it; an empty list
        // hides the section.
        return listItem.size() > 0 ? 1 : 0;
    }

    public void setGridView(RecyclerView listView) {

        // A new horizontal layout manager and a new inner adapter are created on every bind, so
        // rebinding replaces the inner list's adapter rather than updating it.
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // this::getData resolves to the two-argument getData below, routing inner taps back into
        // this adapter.
        liveAdapter = new LiveRoomTypeAdapter(context, this::getData);
        liveAdapter.setData(listItem);
        listView.setAdapter(liveAdapter);
    }


    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public void getData(String name, int position) {
        liveAdapter.changeState(position);
        // myItemClickListener is called without a null check, so setOnItemClickListener must run
        // before the first tap; position indexes listItem, the same list the inner adapter
        // received.
        this.myItemClickListener.getData(listItem.get(position));
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView listView;

        public MainViewHolder(View itemView) {
            super(itemView);
            listView = itemView.findViewById(R.id.item_list);
        }
    }


    public interface MyItemClickListener {
        void getData(OpenRoomTypeBean.Response.ContentBean contentBean);
    }
}
