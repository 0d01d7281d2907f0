/*
 * Shows live-room rows from LiveListBean in an EasyRecyclerView array adapter, one live_room_item3
 * view per row. Each bind sets the title, description, price, popularity, host name and three
 * images. It sets a buy-or-enter button from the row's isBuy flag and starts a looping SVGA
 * animation decoded from the app's assets. No click handling is set up here.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class LiveRoomItemAdapter extends RecyclerArrayAdapter<LiveListBean.Response.ContentBean.RowsBean> {

    public LiveRoomItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicArticleHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Using the position as the view type means a holder is reused only for a position with
        // the same type number.
        return position;
    }


    public class DynamicArticleHolder extends BaseViewHolder<LiveListBean.Response.ContentBean.RowsBean> {
        public RCImageView round_image = $(R.id.round_image);
        public TextView tv_title = $(R.id.tv_title);
        public TextView bottom_tv_live_room = $(R.id.bottom_tv_live_room);
        public TextView tv_price = $(R.id.tv_price);
        public TextView tv_moods = $(R.id.tv_moods);
        public RCImageView head_image = $(R.id.head_image);  //映射头像
        public RCImageView image_back = $(R.id.image_back);  //映射背景


        public TextView head_name = $(R.id.head_name);
        public TextView tv_buy_join = $(R.id.tv_buy_join);
        private RCRelativeLayout root_layout = $(R.id.root_layout);
        /**
         * Target view for the asset animation; the completion callback checks it for null before
         * use.
         */
        private SVGAImageView mSVGAKninghtood = $(R.id.mSVGAKninghtood);


        public DynamicArticleHolder(ViewGroup parent) {
            super(parent, R.layout.live_room_item3);
        }


        @Override
        public void setData(LiveListBean.Response.ContentBean.RowsBean rowsBean) {
            super.setData(rowsBean);
            bottom_tv_live_room.setText(rowsBean.getDesc());
            tv_title.setText(rowsBean.getTitle());
            // The price is hidden when it is null, empty or exactly "0.0"; other spellings of zero
            // such as "0" stay visible.
            tv_price.setVisibility(!TextUtils.isEmpty(rowsBean.getPrice()) && !rowsBean.getPrice().equals("0.0")
                    ? View.VISIBLE : View.GONE
            );
            tv_price.setText("¥" + rowsBean.getPrice());
            // Shows the row's heat value followed by a popularity label.
            tv_moods.setText(rowsBean.getHeat() + "人气");
            head_name.setText(rowsBean.getMemberName());
            // With isBuy equal to 1 the button is selected and reads "buy now"; any other value
            // leaves it unselected and reads "enter live room".
            tv_buy_join.setSelected(rowsBean.getIsBuy() == 1);
            tv_buy_join.setText(rowsBean.getIsBuy() == 1 ? "立即购买" : "进入直播间");
            ShowImageUtils.getInstance().showImage(getContext(), rowsBean.getCover(), image_back);
            ShowImageUtils.getInstance().showImage(getContext(), rowsBean.getMemberIcon(), round_image);
            // The host icon is loaded twice, into both round_image and head_image.
            ShowImageUtils.getInstance().showImage(getContext(), rowsBean.getMemberIcon(), head_image);  //头像
            // A new parser decodes the bundled animation on each bind and plays it from frame 0
            // once ready; decode failures are ignored.
            new SVGAParser(getContext()).decodeFromAssets("live_sv.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mSVGAKninghtood != null) {
                        mSVGAKninghtood.setVideoItem(videoItem);
                        mSVGAKninghtood.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
