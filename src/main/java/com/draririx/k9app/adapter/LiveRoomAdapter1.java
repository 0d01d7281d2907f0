/*
 * Supplies the banner section of a multi-section page built with vlayout's DelegateAdapter. The
 * section is a single row holding an MZBannerView whose pages are the banner beans from
 * setListItem. Each page draws its cover image through BannerViewHolder. Tapping a page opens
 * H5WebviewActivity on that banner's url. The layout helper passed to the constructor is returned
 * unchanged, so the caller decides how the section is laid out.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.ReqBannerBean;
import com.draririx.k9app.ui.loadwebview.H5WebviewActivity;
import com.gcssloop.widget.RCImageView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter1 extends DelegateAdapter.Adapter<LiveRoomAdapter1.MainViewHolder> {

    /**
     * Kept as an Activity because page clicks start a new activity from it without extra intent
     * flags.
     */
    private Activity context;
    private LayoutHelper layoutHelper;
    private List<ReqBannerBean.Response.ContentBean> listItem = new ArrayList<>();
    private HomeRoomAdapter1.BannerItemClickListener myItemClickListener;

    public LiveRoomAdapter1(Activity context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    /**
     * The section has at most one row, which appears or goes with the list, so the whole section
     * is redrawn.
     */
    public void setListItem(List<ReqBannerBean.Response.ContentBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the row keeps its layout params
        // without being added twice.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.live_room_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The page index i is used directly on listItem, which matches because the same list is
        // handed to setPages just below.
        holder.banner_normal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent = new Intent(context, H5WebviewActivity.class);
                intent.putExtra("url", listItem.get(i).getUrl());
                context.startActivity(intent);
            }
        });
        // The creator builds a fresh BannerViewHolder per page, each holding its own image view.
        holder.banner_normal.setPages(listItem, new MZHolderCreator<LiveRoomAdapter1.BannerViewHolder>() {
            @Override
            public LiveRoomAdapter1.BannerViewHolder createViewHolder() {
                return new LiveRoomAdapter1.BannerViewHolder();
            }
        });
        // Each bind restarts autoplay, and looping is switched on after start is called.
        holder.banner_normal.start();
        holder.banner_normal.setCanLoop(true);
    }

    @Override
    public int getItemCount() {
        // Zero banners hide the section; any number of banners, e.g. 4, still makes exactly one
        // row, since they are pages inside that row.
        return listItem.size() > 0 ? 1 : 0;
    }

    public void setOnItemClickListener(HomeRoomAdapter1.BannerItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MZBannerView banner_normal;

        public MainViewHolder(View itemView) {
            super(itemView);
            banner_normal = itemView.findViewById(R.id.banner_normal);
        }
    }


    /**
     * mImageView is set in createView and read in onBind, so each instance serves exactly one page
     * view.
     */
    public class BannerViewHolder implements MZViewHolder<ReqBannerBean.Response.ContentBean> {
        private RCImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image, null);
            mImageView = view.findViewById(R.id.imageView);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ReqBannerBean.Response.ContentBean data) {
            ShowImageUtils.getInstance().showImage(context, data.getCover(), mImageView);
        }
    }

    /**
     * Callback shape that takes a live room row; the adapter's own listener field uses
     * HomeRoomAdapter1's interface instead.
     */
    public interface BannerItemClickListener {
        void onBannerItemClick(LiveListBean.Response.ContentBean.RowsBean rowsBean);
    }
}
