/*
 * Lists upcoming live sessions from ReqAdvanceBean rows in an EasyRecyclerView array adapter. Each
 * holder fills names, price, title, description, start time and two images, and it starts a
 * looping SVGA animation decoded from the app's assets. The row's noticeStatus decides which one
 * of three action controls is shown. Taps on those controls send the holder's current adapter
 * position to the MyLiveMakeListener passed to the constructor or replaced later through setlict,
 * and the listener looks up the row itself.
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
import com.draririx.k9app.beans.ReqAdvanceBean;
import com.gcssloop.widget.RCImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class LiveRoomAdvanceAdapter extends RecyclerArrayAdapter<ReqAdvanceBean.Response.ContentBean.RowsBean> {

    /**
     * Click handlers read this field when they fire, so a listener set later through setlict also
     * applies to rows that are already bound.
     */
    private MyLiveMakeListener myListener;

    public interface MyLiveMakeListener {
        void hatMake(int pos);

        void cancelMake(int pos);

        void joinLive(int pos);
    }

    public void setlict(MyLiveMakeListener myLiveMakeListener) {
        this.myListener = myLiveMakeListener;
    }

    public LiveRoomAdvanceAdapter(Context context, MyLiveMakeListener listener) {
        super(context);
        this.myListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicArticleHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for a
        // position with the same type number.
        return position;
    }


    public class DynamicArticleHolder extends BaseViewHolder<ReqAdvanceBean.Response.ContentBean.RowsBean> {
        /**
         * The $ lookups run when the holder is constructed, after the base class has inflated the
         * row layout.
         */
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
            super(parent, R.layout.home_item_live_subscribe);
        }

        @Override
        public void setData(ReqAdvanceBean.Response.ContentBean.RowsBean item) {
            super.setData(item);
            ShowImageUtils.getInstance().showImage(getContext(), item.getMemberIcon(), iv_head);
            ShowImageUtils.getInstance().showImage(getContext(), item.getCover(), back_image);
            tv_name.setText(item.getNickName());
            tv_meney.setText(String.valueOf(item.getPrice()));
            tv_title.setText(item.getTitle());
            tv_dest.setText(item.getDesc());
            // Drops the last three characters of the start time, e.g. "10:30:00" becomes "10:30";
            // this needs a start time of at least three characters.
            tv_time.setText(item.getStartTime().substring(0, item.getStartTime().length() - 3));
            // A new parser decodes the bundled animation on every bind; when decoding completes,
            // the animation is attached and played from frame 0, and on failure the view is left
            // unchanged.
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
            // Status 0 shows only tv_cancel, 1 only tv_look and 2 only layout_join; any other
            // status hides all three.
            tv_cancel.setVisibility(item.getNoticeStatus() == 0 ? View.VISIBLE : View.GONE);
            tv_look.setVisibility(item.getNoticeStatus() == 1 ? View.VISIBLE : View.GONE);
            layout_join.setVisibility(item.getNoticeStatus() == 2 ? View.VISIBLE : View.GONE);

            // Status 0 calls hatMake and status 1 calls cancelMake. The position is read at click
            // time; a tap while the row is being removed is ignored.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) myListener.hatMake(p);
                }
            });
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) myListener.cancelMake(p);
                }
            });
            // Join is reachable only on status 2 rows, since layout_join is hidden for every other
            // status.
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
