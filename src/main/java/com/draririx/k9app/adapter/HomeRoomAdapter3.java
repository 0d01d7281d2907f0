/*
 * Shows one title row from home_recommend_title_item in a vlayout DelegateAdapter, whose only
 * interactive part is the tv_video_more label. Binding attaches the adapter itself as that label's
 * listener, and onClick logs an analytics event and hands an Intent carrying a TITLE extra to
 * Route with the "video_001" key.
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
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomAdapter3 extends DelegateAdapter.Adapter<HomeRoomAdapter3.MainViewHolder> implements View.OnClickListener {

    private Context context;
    private List<OpenRoomTypeBean.Response.ContentBean> listItem = new ArrayList<>();
    private MenusItemClickListener myItemClickListener;
    private LayoutHelper layoutHelper;
    /**
     * Shared across clicks; each tap replaces it with a fresh Intent before use.
     */
    Intent intent = null;

    public HomeRoomAdapter3(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void setData(List<OpenRoomTypeBean.Response.ContentBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.home_recommend_title_item, parent, false));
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
        // Fixed at one regardless of what setData stored.
        return 1;
    }

    @Override
    public void onClick(View view) {
        // Only tv_video_more is handled; any other id is ignored.
        switch (view.getId()){
            case R.id.tv_video_more:
                MobclickAgent.onEvent(context, "016");
                intent = new Intent();
                intent.putExtra("TITLE", "视频中心");
                Route.startActivity(context, intent, "video_001");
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
