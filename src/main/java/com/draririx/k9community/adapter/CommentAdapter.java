/*
 * Renders a comment thread in which each row shows the author's avatar, name, text, time, an image
 * grid, a like count, and reply, report and delete controls. Six child views per row are tagged
 * with the row position and route their clicks to the adapter's onClick. That handler hands the
 * tapped view and position to one OnItemClickListener, so the receiver tells the actions apart by
 * the view. Like changes go through setLikeCount, which updates the row object and posts a payload
 * change that the three-argument onBindViewHolder handles. Whether the delete control appears
 * depends on isMyPost and on comparing the current member id with each comment's author id.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespCommentListBean;
import com.draririx.k9community.widget.MyNineGridLayout;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RoundImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    protected LayoutInflater inflater;
    private Context mContext;
    private List<RespCommentListBean.Rows> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The current member's id as text. It is compared with each row's author id and must be
     * non-null, because equals is called on it.
     */
    private String memberId;
    private OnItemPictureClickListener listener;
    /**
     * Set by isMyPost; when true, every comment shows the delete control.
     */
    private boolean flag;
    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    public CommentAdapter(Context context, List<RespCommentListBean.Rows> mList, String memberId) {
        this.mContext = context;
        this.mList = mList;
        this.memberId = memberId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without notifying, so the caller must trigger a refresh
     * afterwards.
     */
    public void setList(List<RespCommentListBean.Rows> mList) {
        this.mList = mList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.community_comment_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public void onBindViewHolder(ViewHolder holder,
                                 int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full bind. Any payload, such as the 1 sent by
        // setLikeCount, takes the branch below, which redraws the like icon and count from the
        // row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //进行部分更新
            Drawable drawable = mContext.getResources().getDrawable(mList.get(position).getLikeComment()
                    ? R.mipmap.community_abulousorange : R.mipmap.community_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.tv_like.setText(mList.get(position).getLikeCount() + "");

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // Every clickable child carries the position because onClick reads it from whichever child
        // was tapped.
        holder.check_reply.setTag(position);
        holder.tv_reply.setTag(position);
        holder.tv_like.setTag(position);
        holder.iv_report.setTag(position);
        holder.view_user_icon.setTag(position);
        holder.tv_delete.setTag(position);
        // The grid's setting, picture listener and image list are reapplied on each bind because
        // holders are reused across comments.
        holder.layout.setIsShowAll(false);//传入false
        holder.layout.setListener(listener);
        holder.layout.setUrlList(mList.get(position).getImageList());
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.community_classification2)
                .centerCrop();
        // The member icon is a path joined to the base URL from ConfigFile.
        String url = ConfigFile.getInstance().getURL() + mList.get(position).getMemberIcon();
        Glide.with(mContext).load(url).apply(requestOptions).into(holder.logo);
        holder.tv_name.setText(mList.get(position).getMemberName());

        holder.tv_content.setText(mList.get(position).getComment());
        holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        holder.tv_time.setText(mList.get(position).getDateline());

        // The view-replies control is hidden when the comment has no sub-comments.
        if (mList.get(position).getSubCount() == 0) {
            holder.check_reply.setVisibility(View.GONE);
        } else {
            holder.check_reply.setVisibility(View.VISIBLE);
        }
        if (mList.get(position).getLikeComment()) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.community_abulousorange);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.community_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // With flag set, every row shows delete. Otherwise only the member's own comments do:
        // memberId "42" matches a row whose getMemberId() is 42 once concatenation turns it into
        // "42".
        if(flag){
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else {
            if (memberId.equals(mList.get(position).getMemberId()+"")){
                //是自己的评论，显示删除
                holder.tv_delete.setVisibility(View.VISIBLE);
            }else {
                //不是自己的，不显示
                holder.tv_delete.setVisibility(View.GONE);
            }
        }



    }

    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_reply;
        private TextView check_reply;
        private TextView tv_like;
        private TextView tv_delete;
        private MyNineGridLayout layout;
        private ImageView iv_report;
        private View view_user_icon;
        public ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.comment_item_logo);
            tv_content = itemView.findViewById(R.id.comment_item_content);
            tv_name = itemView.findViewById(R.id.comment_item_userName);
            tv_time = itemView.findViewById(R.id.comment_item_time);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_like = itemView.findViewById(R.id.tv_like);
            check_reply = itemView.findViewById(R.id.check_reply);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            layout = itemView.findViewById(R.id.layout_nine_grid);
            iv_report = itemView.findViewById(R.id.iv_report);
            view_user_icon = itemView.findViewById(R.id.ll_user_icon);
            // Listeners are registered once per holder here; binding only refreshes the tags they
            // read.
            view_user_icon.setOnClickListener(CommentAdapter.this);
            check_reply.setOnClickListener(CommentAdapter.this);
            tv_reply.setOnClickListener(CommentAdapter.this);
            tv_like.setOnClickListener(CommentAdapter.this);
            iv_report.setOnClickListener(CommentAdapter.this);
            tv_delete.setOnClickListener(CommentAdapter.this);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the null check, so every clickable child must have been tagged by
        // a bind.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Writes the new count and liked state into the row first so that both bind paths read current
     * values, then requests a change with payload 1. For example, setLikeCount(3, 8, true) makes
     * row 3 show 8 with the liked icon.
     */
    public void setLikeCount(int position,int count,boolean likeComment){
        mList.get(position).setLikeCount(count);//点赞数
        mList.get(position).setLikeComment(likeComment);//是否点赞
        notifyItemChanged(position, 1);
    }

    public void isMyPost(boolean b) {
        this.flag = b;
    }

    /**
     * Appends to the same list given to the constructor or to setList, so that list must accept
     * adds, then rebinds every row.
     */
    public void addItem(List<RespCommentListBean.Rows> rows){
        for (RespCommentListBean.Rows row:rows){
            mList.add(row);
        }
        notifyDataSetChanged();
    }
}
