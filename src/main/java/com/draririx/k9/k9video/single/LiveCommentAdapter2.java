/*
 * Lists the replies under one comment with the same RecyclerView pattern as the top-level list,
 * but from LiveCommentChildBean rows and the item_comment_new2 layout. setDatas keeps the caller's
 * list by reference and addDatas only redraws, so rows must be appended to that list before
 * addDatas is called. The only action reported through MyListener is a like, sent as type 1 with
 * the reply's id and its bind-time position.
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
import com.draririx.k9app.appframe.beans.LiveCommentChildBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter2 extends RecyclerView.Adapter<LiveCommentAdapter2.MyViewHolder> {
    private List<LiveCommentChildBean.Response.ContentBean.RowsBean> datas = new ArrayList<>();
    private Context context;
    private MyListener myListener;

    public LiveCommentAdapter2(Context context, MyListener myListener) {
        this.context = context;
        this.myListener = myListener;
    }

    public void setDatas(List<LiveCommentChildBean.Response.ContentBean.RowsBean> list) {
        // No copy is taken, and a null list makes getItemCount throw on the next layout pass.
        datas = list;
        notifyDataSetChanged();
    }

    public void addDatas() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_comment_new2, null);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LiveCommentChildBean.Response.ContentBean.RowsBean rowsBean = datas.get(position);
        holder.iv_like.setImageResource(rowsBean.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        holder.tv_like_count.setText("" + rowsBean.getLikeCount());
        holder.tv_like_count.setVisibility(rowsBean.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        // The dateline is shown as it arrives, without the month-day formatting the top-level list
        // applies.
        holder.tv_time.setText(rowsBean.getDateline());
        holder.tv_content.setText(rowsBean.getContent());
        holder.tv_user_name.setText(rowsBean.getMemberName());
        ShowImageUtils.getInstance().showImage(context, rowsBean.getMemberIcon(), holder.iv_header);
        // A reply that is already liked gets a null listener, which also clears one left on a
        // recycled holder. Otherwise a tap sends type 1 with getId as the id string.
        holder.iv_like.setOnClickListener(rowsBean.isLikeComment() ? null :new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               myListener.getData(String.valueOf(rowsBean.getId()), position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each view is looked up once when the holder is created and then reused on every bind.
     */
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
        void getData(String s, int position,int type);
    }
}
