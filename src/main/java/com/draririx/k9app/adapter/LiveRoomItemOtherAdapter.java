/*
 * Binds replay rows from OpenRoomPlaybackeBean into live_room_item4 views through an
 * EasyRecyclerView array adapter. Each bind sets the view count, title, date line, price and cover
 * image, and it sets up no click handling.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.gcssloop.widget.RCImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class LiveRoomItemOtherAdapter extends RecyclerArrayAdapter<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> {

    public LiveRoomItemOtherAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicArticleHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Each position is its own view type, so holders are reused only at a position with the
        // same type number.
        return position;
    }


    public class DynamicArticleHolder extends BaseViewHolder<OpenRoomPlaybackeBean.Response.ContentBean.RowsBean> {
        public RCImageView round_image = $(R.id.round_image);
        public TextView tv_title = $(R.id.tv_title);
        public TextView tv_time = $(R.id.tv_time);
        public TextView tv_price = $(R.id.tv_price);
        public TextView bottom_tv_live_room = $(R.id.bottom_tv_live_room);
        private RelativeLayout onc_layout = $(R.id.onc_layout);

        public DynamicArticleHolder(ViewGroup parent) {
            super(parent, R.layout.live_room_item4);
        }


        @Override
        public void setData(OpenRoomPlaybackeBean.Response.ContentBean.RowsBean rowsBean) {
            super.setData(rowsBean);
            // The price is hidden when it is null, empty or exactly "0.0"; it is still shown for
            // "0" or "0.00".
            tv_price.setVisibility(!TextUtils.isEmpty(rowsBean.getPrice()) && !rowsBean.getPrice().equals("0.0")
                    ? View.VISIBLE : View.GONE
            );
            // The title view shows the view count with a popularity label, and the row's title
            // goes to the bottom text view instead.
            tv_title.setText(rowsBean.getViews() + "人气");
            bottom_tv_live_room.setText(rowsBean.getTitle());
            tv_time.setText(rowsBean.getDateline());
            tv_price.setText("¥" + rowsBean.getPrice());
            ShowImageUtils.getInstance().showImage(getContext(), rowsBean.getCover(), round_image);

        }
    }
}
