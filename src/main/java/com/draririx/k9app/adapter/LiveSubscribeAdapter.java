/*
 * Lists the user's live-session reservations from MyNoticeBean rows in an EasyRecyclerView array
 * adapter. Each holder fills the host, price, title, description, start time and images, and it
 * starts a looping SVGA animation decoded from the app's assets. The row's notice value chooses
 * between a cancel control and a join control. Taps send the holder's current adapter position to
 * the MyLiveMakeListener given to the constructor or replaced through setlict, and the listener
 * looks up the row.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.MyNoticeBean;
import com.gcssloop.widget.RCImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 直播预订单
 */
public class LiveSubscribeAdapter extends RecyclerArrayAdapter<MyNoticeBean.Response.ContentBean.RowsBean> {

    /**
     * Read when a click fires, so a listener replaced through setlict also applies to rows that
     * are already bound.
     */
    private MyLiveMakeListener myListener;

    public interface MyLiveMakeListener {
        void cancelMake(int pos);

        void hatMake(int pos);

        void joinLive(int pos);
    }


    public void setlict(MyLiveMakeListener myLiveMakeListener) {
        this.myListener = myLiveMakeListener;
    }

    public LiveSubscribeAdapter(Context context, MyLiveMakeListener listener) {
        super(context);
        this.myListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicArticleHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Each position is its own view type, so a holder is reused only at a position with the
        // same type number.
        return position;
    }


    /**
     * Its views are found through $ when the holder is constructed, after the base class inflates
     * item_live_subscribe.
     */
    public class DynamicArticleHolder extends BaseViewHolder<MyNoticeBean.Response.ContentBean.RowsBean> {
        private TextView tv_name = $(R.id.tv_name);
        private TextView tv_meney = $(R.id.tv_meney);
        private TextView tv_title = $(R.id.tv_title);
        private TextView tv_dest = $(R.id.tv_dest);
        private TextView tv_time = $(R.id.tv_time);
        private TextView tv_cancel = $(R.id.tv_cancel);
        private TextView tv_look = $(R.id.tv_look);
        private LinearLayout layout_join = $(R.id.layout_join);

        private RCImageView iv_head = $(R.id.iv_head);
        private RCImageView back_image = $(R.id.back_image);


        private SVGAImageView mSVGAKninghtood = $(R.id.mSVGAKninghtood);


        public DynamicArticleHolder(ViewGroup parent) {
            super(parent, R.layout.item_live_subscribe);
        }

        @Override
        public void setData(MyNoticeBean.Response.ContentBean.RowsBean item) {
            super.setData(item);
            ShowImageUtils.getInstance().showImage(getContext(), item.getMemberIcon(), iv_head);
            ShowImageUtils.getInstance().showImage(getContext(), item.getCover(), back_image);
            tv_name.setText(item.getNickName());
            tv_meney.setText(String.valueOf(item.getPrice()));
            tv_title.setText(item.getTitle());
            tv_dest.setText(item.getDesc());

            // Drops the last three characters of the start time, e.g. "10:30:00" becomes "10:30";
            // the start time needs at least three characters, and the appended empty string
            // changes nothing.
            tv_time.setText(item.getStartTime().substring(0,item.getStartTime().length()-3)+"");



            // A new parser decodes the bundled animation on every bind and plays it from frame 0
            // once decoded; failures leave the view unchanged.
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
            // Notice 0 shows cancel and hides join, and any other value does the reverse; tv_look
            // is never shown or hidden here, so it keeps its layout visibility.
            tv_cancel.setVisibility(item.getNotice() == 0 ? View.VISIBLE : View.GONE);
            layout_join.setVisibility(item.getNotice() ==0 ? View.GONE : View.VISIBLE);

            // The cancel control calls cancelMake, and hatMake is never called from this adapter.
            // The position is read at click time; a tap during removal is ignored.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) myListener.cancelMake(p);
                }
            });
            // Join is offered only when notice is not 0, because layout_join is hidden otherwise.
            layout_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) myListener.joinLive(p);
                }
            });
        }
    }
}
