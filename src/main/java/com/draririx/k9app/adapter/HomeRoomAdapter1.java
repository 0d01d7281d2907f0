/*
 * Provides the banner section of a vlayout-based home list as a single row holding an MZBannerView
 * carousel of picture records. setListItem installs the pictures and rebinds that row. Each bind
 * registers a page-click handler that opens an in-app web page at the tapped picture's link. It
 * then hands the list to the carousel with a holder factory and starts auto-scrolling. The
 * LayoutHelper passed in decides how vlayout places the section.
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
import com.draririx.k9app.beans.PicInfo;
import com.draririx.k9app.ui.loadwebview.H5WebviewActivity;
import com.gcssloop.widget.RCImageView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomAdapter1 extends DelegateAdapter.Adapter<HomeRoomAdapter1.MainViewHolder>  {

    private Activity context;
    private LayoutHelper layoutHelper;
    private BannerItemClickListener myItemClickListener;
    /**
     * Starts empty, so a bind before setListItem gives the carousel no pages.
     */
    private List<PicInfo> listItem=new ArrayList<>();

    public HomeRoomAdapter1(Activity context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }



    public void setListItem(List<PicInfo> listData) {
        this.listItem = listData;
        // The section has only row 0, so refreshing that row rebinds the whole banner.
        notifyItemChanged(0);
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.home_banner_item, viewGroup,
                false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, final int i) {
        mainViewHolder.banner_normal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent=new Intent(context, H5WebviewActivity.class);
                // The web activity receives the tapped picture's link under the "url" extra.
                intent.putExtra("url",listItem.get(i).piclink);
                context.startActivity(intent);
            }
        });
        // The factory builds one BannerViewHolder per page, and each holder loads its picture
        // through ShowImageUtils.
        mainViewHolder.banner_normal.setPages(listItem, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始轮播
        mainViewHolder.banner_normal.start();

        mainViewHolder.banner_normal.setCanLoop(true);

    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MZBannerView banner_normal;
        public MainViewHolder(View itemView) {
            super(itemView);
            banner_normal = (MZBannerView) itemView.findViewById(R.id.banner_normal);

        }
    }
    @Override
    public int getItemCount() {
        // The section always reports exactly one row, whether or not any pictures are loaded.
        return 1;
    }

    /**
     * Declared static, so carousel holders keep no reference to the adapter or its activity.
     */
    public static class BannerViewHolder implements MZViewHolder<PicInfo>{
        private RCImageView mImageView;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image, null);
            mImageView=(RCImageView) view.findViewById(R.id.imageView);
            return view;
        }

        @Override
        public void onBind(Context context, int i, PicInfo picInfo) {
            ShowImageUtils.getInstance().showImage(context,picInfo.getPic(),mImageView);
        }
    }

    /**
     * Banner tap callback that carries a live-list row record; setOnItemClickListener stores it.
     */
    public interface BannerItemClickListener {
        void onBannerItemClick(LiveListBean.Response.ContentBean.RowsBean rowsBeans);
    }

}
