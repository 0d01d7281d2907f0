/*
 * Shows a list of top-level live comments and reports every tap on a row back to a single
 * MyListener callback. The owner hands in the whole list through setDatas. Each bind then fills a
 * row from one RowsBean. It also installs listeners that pass the comment id, the bound position
 * and a number saying which control was touched. The listener decides what each action means.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.appframe.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter3 extends RecyclerView.Adapter<LiveCommentAdapter3.MyViewHolder> {


    /**
     * Used both to inflate row layouts and as the context for image loading.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setDatas is called; setDatas replaces it with
     * the caller's own list instance rather than a copy.
     */
    private List<LiveCommentBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    private MyListener myListener;

    public LiveCommentAdapter3(Context context, MyListener myListener) {
        this.context = context;
        this.myListener = myListener;
    }

    /**
     * Every row is rebound because the new list may differ in length and order, which also
     * refreshes the positions captured by the row listeners.
     */
    public void setDatas(List<LiveCommentBean.Response.ContentBean.RowsBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Adds nothing itself: it only redraws all rows, so it shows items the caller has already put
     * into the list given to setDatas.
     */
    public void addDatas() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the row's root element are not
        // applied by this call.
        View view = View.inflate(context, R.layout.item_comment_new3, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final LiveCommentBean.Response.ContentBean.RowsBean rowsBean = datas.get(position);
        // A blue icon marks a comment the current user already liked.
        holder.iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        holder.tv_like_count.setText(rowsBean.getLikeCount() + "");
        // A count of zero or below hides the number, e.g. 0 likes shows only the icon while 3
        // likes shows "3".
        holder.tv_like_count.setVisibility(rowsBean.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        // The timestamp is formatted as month-day and a fixed reply label is appended after three
        // spaces, so the time text also acts as the reply control reported with sign 3.
        holder.tv_time.setText(TimeUtils.getDateToString(rowsBean.getDateline(), "MM-dd")+"   回复");
        holder.tv_content.setText(rowsBean.getComment());
        holder.tv_user_name.setText(rowsBean.getMemberName());
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.iv_header);

        // tv_dete is shown only when the comment's member id, turned into a string, equals the
        // "user_id" value stored in SharedCache.
        holder.tv_dete.setVisibility(String.valueOf(rowsBean.getMemberId()).equals(SharedCache.getInstance(null).getCacheString("user_id")) ? View.VISIBLE : View.GONE);
        // Already-liked comments get a null listener so tapping the icon sends nothing; the
        // listener is set on every bind either way, because a recycled holder would otherwise keep
        // the previous row's callback.
        holder.iv_like.setOnClickListener(rowsBean.isLikeComment() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; it stays current because every
                // data change in this adapter redraws all rows.
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 1);
            }
        });
        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 3);
            }
        });
        holder.tv_dete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 4);
            }
        });
        holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 5);
                // Returning false leaves the long press unconsumed, so the view's default handling
                // can still run after the callback.
                return false;
            }
        });

        // The unfold area and its click handler follow the same test, so a row without replies
        // neither shows it nor reacts, even if the holder last showed a row that had replies.
        holder.unfold_layout.setVisibility(rowsBean.getSubCount()>0 ?View.VISIBLE:View.GONE);
        holder.unfold_layout.setOnClickListener(rowsBean.getSubCount()>0 ?new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 2);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_header;
        ImageView iv_like;
        TextView tv_like_count;
        TextView tv_time, tv_unfold, tv_content;
        TextView tv_user_name;
        TextView tv_dete;
        RelativeLayout rl_group, unfold_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_unfold = itemView.findViewById(R.id.tv_unfold);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_dete = itemView.findViewById(R.id.tv_dete);
            rl_group = itemView.findViewById(R.id.rl_group);
            unfold_layout = itemView.findViewById(R.id.unfold_layout);
        }
    }

    /**
     * Single callback for every row action: id is the comment id as text, postion is the adapter
     * position at bind time, and sign names the control (1 like icon, 2 unfold area, 3 time text,
     * 4 tv_dete, 5 long press on the row).
     */
    public interface MyListener {
        void getData(String id, int postion, int sign);
    }
}
