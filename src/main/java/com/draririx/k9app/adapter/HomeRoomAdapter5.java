/*
 * Shows one title row from home_latest_news_title_item in a vlayout DelegateAdapter. Binding makes
 * the adapter listen on the tv_video_more label. A tap opens InfoEncyclActivity with
 * InformationView's class name under "ui_view" and a fixed TITLE, the same extras the
 * tv_pet_information entry in HomeRoomAdapter2 sends.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomAdapter5 extends DelegateAdapter.Adapter<HomeRoomAdapter5.MainViewHolder> implements View.OnClickListener {

    private Context context;
    private List<OpenRoomTypeBean.Response.ContentBean> listItem = new ArrayList<>();
    private MenusItemClickListener myItemClickListener;
    private LayoutHelper layoutHelper;
    /**
     * Reused across taps; each click assigns a new explicit Intent to it before starting the
     * activity.
     */
    Intent intent = null;

    public HomeRoomAdapter5(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void setData(List<OpenRoomTypeBean.Response.ContentBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.home_latest_news_title_item, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.tv_video_more.setOnClickListener(this::onClick);
    }

    @Override
    public int getItemCount() {
        // Fixed at one no matter what setData stored.
        return 1;
    }

    @Override
    public void onClick(View view) {
        // Only tv_video_more is handled; other ids do nothing. Unlike the video title row, this
        // starts the activity directly through the Context and logs no analytics event.
        switch (view.getId()){
            case R.id.tv_video_more:
                intent = new Intent(context, InfoEncyclActivity.class);
                intent.putExtra("ui_view", InformationView.class.getName());
                intent.putExtra("TITLE", "资讯信息");
                context.startActivity(intent);
                break;
        }
    }

    public void setOnItemClickListener(MenusItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public interface MenusItemClickListener {
        public void menusItemClickListener(OpenRoomTypeBean.Response.ContentBean appColumn);

    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_video_more;


        public MainViewHolder(View itemView) {
            super(itemView);
            tv_video_more = itemView.findViewById(R.id.tv_video_more);
        }
    }

}
