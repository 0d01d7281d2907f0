/*
 * Supplies the live room card list section of a vlayout page. setListItem replaces the list,
 * addListItem appends a batch of rows and cler empties it. Each bind fills one card from a
 * RowsBean, loads the cover and host avatar images and plays an SVGA animation from assets. It
 * also forwards a tap on the card to MyItemClickListener. cler and addListItem change the list
 * passed to setListItem in place, so the caller's list changes too.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter3 extends DelegateAdapter.Adapter<LiveRoomAdapter3.MainViewHolder> {


    private Activity context;
    private LayoutHelper layoutHelper;
    private List<LiveListBean.Response.ContentBean.RowsBean> listItem = new ArrayList<>();
    private MyItemClickListener myItemClickListener;

    public LiveRoomAdapter3(Activity context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.live_room_item3, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        final LiveListBean.Response.ContentBean.RowsBean rowsBean = listItem.get(position);
        holder.bottom_tv_live_room.setText(rowsBean.getDesc());
        holder.tv_title.setText(rowsBean.getTitle());
        // Price is hidden when it is missing or is exactly the string "0.0"; any other text, e.g.
        // "9.9", shows after the currency sign, and the text is set even while hidden.
        holder.tv_price.setVisibility(TextUtils.isEmpty(rowsBean.getPrice()) || rowsBean.getPrice().equals("0.0") ? View.GONE : View.VISIBLE);
        holder.tv_price.setText("¥" + rowsBean.getPrice());
        // The heat value is shown with a popularity suffix appended.
        holder.tv_moods.setText(rowsBean.getHeat() + "人气");
        holder.head_name.setText(rowsBean.getMemberName());

        // isBuy equal to 1 selects the button and shows the purchase label; any other value leaves
        // it unselected with the enter-room label.
        holder.tv_buy_join.setSelected(rowsBean.getIsBuy() == 1);
        holder.tv_buy_join.setText(rowsBean.getIsBuy() == 1 ? "立即购买" : "进入直播间");

        ShowImageUtils.getInstance().showImage(context, rowsBean.getCover(), holder.image_back);
        // The member icon fills both round_image and head_image.
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.round_image);
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.head_image);


        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myItemClickListener has no null check, so setOnItemClickListener must be called
                // before a card can be tapped.
                myItemClickListener.onBeingItemClick(view, rowsBean);
            }
        });


        // Load the live animation from assets and play it from the first frame
        SVGAParser parser = new SVGAParser(context);
        // The asset is decoded again on every bind, for every card.
        parser.decodeFromAssets("live_sv.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Guarded because the lookup in the holder may not have found the animation view
                // in the layout.
                if (holder.mSVGAKninghtood != null) {
                    holder.mSVGAKninghtood.setVideoItem(videoItem);
                    // Passing true with frame 0 starts playback from the beginning.
                    holder.mSVGAKninghtood.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Clears in place and redraws; the list object stays the same, so a later addListItem appends
     * to it.
     */
    public void cler() {
        listItem.clear();
        notifyDataSetChanged();
    }

    public void setListItem(List<LiveListBean.Response.ContentBean.RowsBean> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public void addListItem(List<LiveListBean.Response.ContentBean.RowsBean> listItems) {
        // New rows start at the old size: 10 rows plus 5 new ones notifies an insertion at
        // position 10 with a count of 5, and an empty batch notifies a count of 0.
        int start = listItem.size();
        listItem.addAll(listItems);
        notifyItemRangeInserted(start, listItem.size() - start);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public RCImageView round_image;
        public TextView tv_title;
        public TextView bottom_tv_live_room;
        public TextView tv_price;
        public TextView tv_moods;
        public RCImageView head_image;
        public RCImageView image_back;
        public TextView head_name;
        public TextView tv_buy_join;
        private RCRelativeLayout root_layout;
        private SVGAImageView mSVGAKninghtood;

        public MainViewHolder(View itemView) {
            super(itemView);
            round_image = itemView.findViewById(R.id.round_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            bottom_tv_live_room = itemView.findViewById(R.id.bottom_tv_live_room);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_moods = itemView.findViewById(R.id.tv_moods);
            head_image = itemView.findViewById(R.id.head_image);
            image_back = itemView.findViewById(R.id.image_back);
            head_name = itemView.findViewById(R.id.head_name);
            tv_buy_join = itemView.findViewById(R.id.tv_buy_join);
            root_layout = itemView.findViewById(R.id.root_layout);
            mSVGAKninghtood = itemView.findViewById(R.id.mSVGAKninghtood);
        }
    }

    public interface MyItemClickListener {
        void onBeingItemClick(View view, LiveListBean.Response.ContentBean.RowsBean contentBean);
    }
}
