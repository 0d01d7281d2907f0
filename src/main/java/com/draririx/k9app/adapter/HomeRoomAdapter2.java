/*
 * Renders a single menu row of eight tappable labels inside a vlayout DelegateAdapter and turns
 * each tap into navigation. onCreateViewHolder inflates home_menus_item and looks up the eight
 * labels once. onBindViewHolder attaches this adapter as the listener for all of them, and onClick
 * dispatches on the clicked view's id. Two entries first check the "login_status" flag in
 * SharedCache and open LoginActivity when it is false. The host must be a FunctionActivity rather
 * than a plain Context because one entry reaches into its rb_community control.
 */
package com.draririx.k9app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.ui.BaseViews.EncyclView;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomAdapter2 extends DelegateAdapter.Adapter<HomeRoomAdapter2.MainViewHolder> implements View.OnClickListener {

    /**
     * Typed as FunctionActivity so onClick can both start activities and reach the activity's
     * rb_community field.
     */
    private FunctionActivity context;
    private List<OpenRoomTypeBean.Response.ContentBean> listItem = new ArrayList<>();
    private MenusItemClickListener myItemClickListener;
    private LayoutHelper layoutHelper;
    private SharedCache mCacheHelper = null;

    public HomeRoomAdapter2(FunctionActivity context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Fetched once with the application context; onClick reads the login flag from it on every
        // tap, so a change in login state is seen on the next click without rebinding.
        mCacheHelper = SharedCache.getInstance(context.getApplicationContext());
    }

    /**
     * Replaces the list reference and asks for a full redraw; getItemCount does not depend on this
     * list, so the row count stays at one.
     */
    public void setData(List<OpenRoomTypeBean.Response.ContentBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.home_menus_item, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.tv_pet_information.setOnClickListener(this::onClick);
        holder.tv_pet_encyclopedia.setOnClickListener(this::onClick);
        holder.tv_prt_dest.setOnClickListener(this::onClick);
        holder.tv_prt_message.setOnClickListener(this::onClick);
        holder.tv_prt_shop.setOnClickListener(this::onClick);
        holder.tv_prt_video.setOnClickListener(this::onClick);
        holder.tv_prt_logistics.setOnClickListener(this::onClick);
        holder.tv_prt_integral.setOnClickListener(this::onClick);
    }

    @Override
    public int getItemCount() {
        // Fixed at one: the menu is a single row, whatever setData received.
        return 1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_pet_information:
                MobclickAgent.onEvent(context, "022");
                intent = new Intent(this.context, InfoEncyclActivity.class);
                intent.putExtra("ui_view", InformationView.class.getName());
                intent.putExtra("TITLE", "资讯信息");
                context.startActivity(intent);

                break;

            case R.id.tv_pet_encyclopedia:
                MobclickAgent.onEvent(context, "017");
                intent = new Intent(this.context, InfoEncyclActivity.class);
                intent.putExtra("ui_view", EncyclView.class.getName());
                intent.putExtra("TITLE", "百科大全");
                context.startActivity(intent);

                break;

            case R.id.tv_prt_dest:
                MobclickAgent.onEvent(context, "023");
               // Logged-in users go through Route with the "ancestry_001" key and an empty Intent;
               // otherwise LoginActivity opens with LoginView's class name under "ui_view".
               if (mCacheHelper.getCacheBoolean("login_status")) {
                    Route.startActivity(this.context, new Intent(), "ancestry_001");
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    context.startActivity(intent);
                }
                break;

            case R.id.tv_prt_message:
                // No activity is started; the tap only checks the host activity's rb_community
                // control.
                context.rb_community.setChecked(true);
                break;

            case R.id.tv_prt_shop:
                // The shop entry here and the logistics entry below only show a toast and do
                // nothing else.
                MyToast.showText("正在开发中");
                break;

            case R.id.tv_prt_video:
                MobclickAgent.onEvent(context, "016");
                // The Intent gets no target class; only the TITLE extra is set, and the
                // destination is left to Route with the "video_001" key.
                intent = new Intent();
                intent.putExtra("TITLE", "视频中心");
                Route.startActivity(this.context, intent, "video_001");
                break;

            case R.id.tv_prt_logistics:
                MyToast.showText("正在开发中");
                break;

            case R.id.tv_prt_integral:
                // Same login gate as the tv_prt_dest branch; when logged in it opens
                // LoadH5WebviewActivity with type "1" and a URL that ConfigFile builds from the
                // key "1094".
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    intent = new Intent(this.context, LoadH5WebviewActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("url", ConfigFile.getInstance().getH5WebURL("1094"));
                    context.startActivity(intent);
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    context.startActivity(intent);
                }
                break;
        }
    }

    public void setOnItemClickListener(MenusItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public interface MenusItemClickListener {
        public void menusItemClickListener(OpenRoomTypeBean.Response.ContentBean appColumn);

    }

    /**
     * Holds the eight labels found once at inflation, so binding needs no further lookups.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_pet_information, tv_pet_encyclopedia, tv_prt_dest, tv_prt_message, tv_prt_shop, tv_prt_video, tv_prt_logistics,
                tv_prt_integral;


        public MainViewHolder(View itemView) {
            super(itemView);
            tv_pet_information = itemView.findViewById(R.id.tv_pet_information);
            tv_pet_encyclopedia = itemView.findViewById(R.id.tv_pet_encyclopedia);
            tv_prt_dest = itemView.findViewById(R.id.tv_prt_dest);
            tv_prt_message = itemView.findViewById(R.id.tv_prt_message);
            tv_prt_shop = itemView.findViewById(R.id.tv_prt_shop);
            tv_prt_video = itemView.findViewById(R.id.tv_prt_video);
            tv_prt_logistics = itemView.findViewById(R.id.tv_prt_logistics);
            tv_prt_integral = itemView.findViewById(R.id.tv_prt_integral);
        }
    }

}
