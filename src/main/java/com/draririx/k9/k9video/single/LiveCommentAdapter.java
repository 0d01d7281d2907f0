/*
 * Shows a plain RecyclerView list of top-level comments and reports each user action through
 * MyListener with the comment id, the row position and a type code. setDatas keeps the list by
 * reference; callers append to that same list and then call addDatas, and both redraw every row
 * through notifyDataSetChanged. Each bind also resets the click listeners, so a recycled row never
 * keeps the actions of an earlier comment.
 */
package com.draririx.k9.k9video.single;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.appframe.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentAdapter.MyViewHolder> {
    private List<LiveCommentBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    private Context context;
    private MyListener myListener;

    public LiveCommentAdapter(Context context, MyListener myListener) {
        this.context = context;
        this.myListener = myListener;
    }

    /**
     * The caller's list itself is kept, not a copy, so later changes to it show up after the next
     * notify. Passing null would make getItemCount throw.
     */
    public void setDatas(List<LiveCommentBean.Response.ContentBean.RowsBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    /**
     * This only notifies. The caller must first add the rows to the list that was passed to
     * setDatas.
     */
    public void addDatas() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters of the item layout are not
        // applied to the row.
        View v = View.inflate(context, R.layout.item_comment_new, null);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LiveCommentBean.Response.ContentBean.RowsBean rowsBean = datas.get(position);
        holder.iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        holder.tv_like_count.setText("" + rowsBean.getLikeCount());
        holder.tv_like_count.setVisibility(rowsBean.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        // The date is formatted as month-day and followed by a reply label. This same view is the
        // reply target wired below.
        holder.tv_time.setText(TimeUtils.getDateToString(rowsBean.getDateline(),"MM-dd") + "   回复");
        holder.tv_content.setText(rowsBean.getComment());
        holder.tv_user_name.setText(rowsBean.getMemberName());
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.iv_header);
        // The expand row shows only for a positive reply count. Its text is set either way, so a
        // count of 0 is still written into the hidden view.
        holder.unfold_layout.setVisibility(rowsBean.getSubCount() > 0 ? View.VISIBLE : View.GONE);
        holder.tv_unfold.setText("展开" + rowsBean.getSubCount() + "条回复");

        // Rows without replies get a null listener, which clears any listener left from a comment
        // this holder showed before.
        holder.unfold_layout.setOnClickListener(rowsBean.getSubCount() > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. It stays current as long as list
                // changes are followed by setDatas or addDatas, since both rebind all rows.
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 2);
            }
        } : null);

        // Type 1 can only be sent for a comment that is not yet liked; liked rows get a null
        // listener.
        holder.iv_like.setOnClickListener(!rowsBean.isLikeComment() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 1);
            }
        } : null);

        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 is sent from the date view on every row, whatever its like or reply
                // state.
                myListener.getData(String.valueOf(rowsBean.getCommentId()), position, 3);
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
        TextView tv_like_count, tv_time, tv_unfold, tv_user_name, tv_content;
        RelativeLayout unfold_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_unfold = itemView.findViewById(R.id.tv_unfold);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            unfold_layout = itemView.findViewById(R.id.unfold_layout);
        }
    }

    public interface MyListener {
        void getData(String s, int position, int type);//1-点赞  2-展开回复  3-回复评论
    }
}
