/*
 * Shows the replies under one comment, using the same row pattern as the top-level comment list
 * but with fewer actions. setDatas swaps in the caller's list and redraws. Each bind fills one row
 * from a child RowsBean. It wires the like icon, tv_dete and a long press on the row to MyListener
 * with signs 1, 4 and 5. The id passed back is the reply's own id from getId.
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
import com.draririx.k9app.appframe.beans.LiveCommentChildBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter4 extends RecyclerView.Adapter<LiveCommentAdapter4.MyViewHolder> {

    private Context context;
    /**
     * Empty until setDatas, so no rows render before then; the caller's list is later kept by
     * reference.
     */
    private List<LiveCommentChildBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    private MyListener myListener;

    public LiveCommentAdapter4(Context context, MyListener myListener) {
        this.context = context;
        this.myListener = myListener;
    }

    public void setDatas(List<LiveCommentChildBean.Response.ContentBean.RowsBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Only redraws; items must already have been added to the list given to setDatas.
     */
    public void addDatas() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view, so root layout params are not applied by this call.
        View view = View.inflate(context, R.layout.item_comment_new4, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LiveCommentChildBean.Response.ContentBean.RowsBean rowsBean = datas.get(position);
        holder.iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        holder.tv_like_count.setText(rowsBean.getLikeCount() + "");
        holder.tv_like_count.setVisibility(rowsBean.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        // The dateline is passed straight to setText with no date formatting and no reply label,
        // unlike the top-level list.
        holder.tv_time.setText(rowsBean.getDateline());
        holder.tv_content.setText(rowsBean.getContent());
        holder.tv_user_name.setText(rowsBean.getMemberName());
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.iv_header);

        // Ownership is checked against the "memberId" cache key here, not "user_id" as for
        // top-level comments, so the two lists decide tv_dete visibility from different stored
        // values.
        holder.tv_dete.setVisibility(String.valueOf(rowsBean.getMemberId()).equals(SharedCache.getInstance(null).getCacheString("memberId")) ? View.VISIBLE : View.GONE);

        // A liked reply gets a blue icon and a null listener; setting the listener on every bind
        // clears the handler left over from a recycled row.
        holder.iv_like.setOnClickListener(rowsBean.isLikeComment() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(String.valueOf(rowsBean.getId()), position, 1);
            }
        });
        holder.tv_dete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(String.valueOf(rowsBean.getId()), position, 4);
            }
        });

        holder.rl_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                myListener.getData(String.valueOf(rowsBean.getId()), position, 5);
                // Not consuming the long press lets the view carry on with its default handling
                // after the callback runs.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_header;
        ImageView iv_like;
        TextView tv_like_count;
        TextView tv_time, tv_unfold;
        TextView tv_dete, tv_user_name, tv_content;
        RelativeLayout rl_group;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_unfold = itemView.findViewById(R.id.tv_unfold);
            tv_dete = itemView.findViewById(R.id.tv_dete);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_group = itemView.findViewById(R.id.rl_group);
        }
    }


    /**
     * Same shape as the top-level list's callback, but only signs 1, 4 and 5 are sent, with the
     * reply id as the first argument.
     */
    public interface MyListener {
        void getData(String id, int postion, int sign);
    }
}
