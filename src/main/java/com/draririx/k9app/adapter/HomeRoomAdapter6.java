/*
 * Binds a list of article rows into one section of a vlayout DelegateAdapter, alternating two row
 * layouts: even positions show a single cover image, odd positions show the article's pictures in
 * a nine-grid view. setData swaps in the list and redraws, and getItemViewType returns the
 * position itself, so onCreateViewHolder picks the layout by its parity. onBindViewHolder then
 * fills whichever holder class was created. Tapping either kind of row opens AdminStructAcivity
 * with the article's web page URL, a LoadWebView view class name, a fixed title, and the article's
 * title and content for sharing.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.beans.ReqEncyclInformOk2;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.views.MyNineGridRoundLayout;
import com.draririx.k9app.views.RoundImageView10;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页最新资讯Adapter
 */

public class HomeRoomAdapter6 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used both to inflate rows and to start the detail activity on a tap.
     */
    private Context context;
    /**
     * Handed back to vlayout by onCreateLayoutHelper, where it decides how this section is laid
     * out.
     */
    private LayoutHelper layoutHelper;
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<ReqEncyclInformOk2.Response.ContentBean.RowsBean> listItem = new ArrayList<>();
    private LatestItemClickListener myItemClickListener;
    /**
     * Shared by both click handlers and overwritten with a new Intent on every tap.
     */
    Intent intent = null;

    public HomeRoomAdapter6(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Redraws the whole section. pos is not used: a section's positions are local to it.
     */
    public void setData(List<ReqEncyclInformOk2.Response.ContentBean.RowsBean> listItem, int pos) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the position (see getItemViewType), so positions 0, 2 and 4 get the
        // single-image layout and 1, 3 and 5 get the nine-grid layout.
        if (viewType%2==0){
            return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.latest_news_item, parent, false));
        }else {
            return new MainViewHolder2(LayoutInflater.from(context).inflate(R.layout.latest_news_item2, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by the parity rule in onCreateViewHolder, decides which set of
        // views is filled below.
        final ReqEncyclInformOk2.Response.ContentBean.RowsBean rowsBean = listItem.get(position);
        if (holder instanceof MainViewHolder){
            ((MainViewHolder) holder).item_title.setText(rowsBean.getTitle());
            ((MainViewHolder) holder).item_type.setText(rowsBean.getWikiArticleCategory().getName());
            ((MainViewHolder) holder).item_browse.setText(rowsBean.getHits());
            // Loads the first article picture as the cover, or passes an empty string when the
            // article has no pictures.
            ShowImageUtils.getInstance().showImage(context, rowsBean.getArticlePics().size()>0?(String) rowsBean.getArticlePics().get(0):"",((MainViewHolder) holder).item_iv);
            ((MainViewHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener captures this row's own rowsBean, so each row opens its own
                    // article.
                    intent = new Intent(context, AdminStructAcivity.class);
                    // Detail URL: the H5 base address from ConfigFile followed by the article id.
                    intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + rowsBean.getId());

                    // Tells the host activity which view class to show, here the web view that
                    // loads the url extra.
                    intent.putExtra("ui_view", LoadWebView.class.getName());
                    intent.putExtra("TITLE", "资讯详情");
                    intent.putExtra("SHARE_TITLE", rowsBean.getTitle());
                    intent.putExtra("SHARE_CONTENT", rowsBean.getContent());
                    context.startActivity(intent);
                }
            });
        }else if (holder instanceof MainViewHolder2){

            MainViewHolder2 mainViewHolder2=(MainViewHolder2)holder;
            mainViewHolder2.item_title2.setText(rowsBean.getTitle());
            mainViewHolder2.item_type2.setText(rowsBean.getWikiArticleCategory().getName());
            mainViewHolder2.item_browse2.setText(rowsBean.getHits());
            // All three grid options are switched off on every bind before the picture list is
            // passed in.
            mainViewHolder2.layout_nine_grid.setmIsClickPic(false);
            mainViewHolder2.layout_nine_grid.setIsShowAll(false);
            mainViewHolder2.layout_nine_grid.setmIsMoreNum(false);
            mainViewHolder2.layout_nine_grid.setUrlList(rowsBean.getArticlePics());

            ((MainViewHolder2) holder).item_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same extras as the single-image row, so both layouts open the same detail
                    // screen.
                    intent = new Intent(context, AdminStructAcivity.class);
                    intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + rowsBean.getId());
                    intent.putExtra("ui_view", LoadWebView.class.getName());
                    intent.putExtra("TITLE", "资讯详情");
                    intent.putExtra("SHARE_TITLE", rowsBean.getTitle());
                    intent.putExtra("SHARE_CONTENT", rowsBean.getContent());
                    context.startActivity(intent);

                }
            });

        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout calls this to place the section; it returns the helper given to the constructor.
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }



    public void setOnItemClickListener(LatestItemClickListener myItemClickListener) {
        this . myItemClickListener = myItemClickListener ;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position. onCreateViewHolder reads the layout from the parity of
        // this value.
        return position;
    }

    /**
     * Holder for even positions: cover image, title, category, hit count and the clickable row
     * container.
     */
    public class MainViewHolder extends RecyclerView . ViewHolder{
        public RoundImageView10 item_iv;
        public TextView item_title,item_type,item_browse;
        public RelativeLayout item_layout;
        public MainViewHolder (View view) {
            super(view);
            item_title = view . findViewById(R.id.item_title);
            item_iv = (RoundImageView10) view . findViewById(R.id.item_iv);
            item_type = view . findViewById(R.id.item_type);
            item_browse = view . findViewById(R.id.item_browse);
            item_layout = view . findViewById(R.id.item_layout);
        }
    }

    /**
     * Holder for odd positions: the same text fields plus the nine-grid picture view.
     */
    public class MainViewHolder2 extends RecyclerView . ViewHolder{
        public MyNineGridRoundLayout layout_nine_grid;
        public TextView item_title2,item_type2,item_browse2;
        public RelativeLayout item_layout2;
        public MainViewHolder2 (View view) {
            super(view);
            item_title2 = view . findViewById(R.id.item_title2);
            layout_nine_grid = (MyNineGridRoundLayout)view . findViewById(R.id.layout_nine_grid);
            item_type2 = view . findViewById(R.id.item_type2);
            item_browse2 = view . findViewById(R.id.item_browse2);
            item_layout2 = view . findViewById(R.id.item_layout2);
        }
    }

    public interface LatestItemClickListener {
        public void  LatestNewsItemClickListener(OpenRoomTypeBean.Response.ContentBean cmtModel);
    }
}
