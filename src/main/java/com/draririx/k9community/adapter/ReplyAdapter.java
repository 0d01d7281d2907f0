/*
 * Binds the replies of a post into a RecyclerView: author avatar and name, reply text, time, like
 * count and icon, an image grid and a delete action. The list is set by reference through setList
 * and read by index in each bind. Six views per row carry the position as a tag and all route to
 * one onClick, which passes the view and position to the registered OnItemClickListener so it can
 * tell the actions apart by view. setLikeCount mutates the reply and triggers a payload bind that
 * redraws only the like text and icon.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.draririx.k9community.respbeans.RespReplyListBean;
import com.draririx.k9community.widget.MyNineGridLayout;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RoundImageView;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> implements View.OnClickListener {
    private List<RespReplyListBean.Rows> mList;
    protected LayoutInflater inflater;
    private Context mContext;
    /**
     * Id of the current user, compared as text with each reply's member id to decide whether
     * delete shows.
     */
    private String memberId;
    private OnItemPictureClickListener listener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set by isMyPost; when true the delete action shows on every reply.
     */
    private boolean flag;

    public ReplyAdapter(final Context mContext, OnItemPictureClickListener listener, String userId) {
        this.mContext = mContext;
        this.listener = listener;
        this.memberId = userId;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the backing list by reference and triggers no redraw itself; getItemCount reads the
     * list directly, so it has to be set before the RecyclerView asks for a count.
     */
    public void setList(List<RespReplyListBean.Rows> rows) {
        mList = rows;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.community_comment_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Empty payloads mean a full bind; payload 1 from setLikeCount leads here to redraw only
        // the like icon and count.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(mList.get(position).isLikeComment() ? R.mipmap.community_abulousorange : R.mipmap.community_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);//设置图片
            holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onBindViewHolder(final ReplyAdapter.ViewHolder holder, final int position) {
        // Every clickable view stores its row position for onClick; the tags are rewritten on each
        // full bind because holders are recycled.
        holder.check_reply.setTag(Integer.valueOf(position));
        holder.tv_reply.setTag(Integer.valueOf(position));
        holder.tv_like.setTag(Integer.valueOf(position));
        holder.iv_report.setTag(Integer.valueOf(position));
        holder.view_user_icon.setTag(Integer.valueOf(position));
        holder.tv_delete.setTag(Integer.valueOf(position));

        holder.layout.setIsShowAll(false);
        holder.layout.setListener(listener);
        holder.layout.setUrlList(mList.get(position).getImageList());

        // Caches the fetched source data on disk, falls back to an error image and crops the
        // avatar to fill its view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                // 设置图片加载失败显示的图片
                .error(R.mipmap.community_classification2)
                // 使图片的大小减小到正好填充ImageView边界
                .centerCrop()
                ;
        // The member icon holds a path that is joined to the configured base URL.
        Glide.with(mContext).load(ConfigFile.getInstance().getURL() + mList.get(position).getMemberIcon()).apply(options).into(holder.logo);
        holder.tv_name.setText(mList.get(position).getMemberName());
        // Type 1 is shown as plain text; any other type is rendered as HTML with the reply label
        // and the answered member's name in a colored font before the text.
        if (mList.get(position).getType() == 1) {
            holder.tv_content.setText(mList.get(position).getComment());
        } else {
            holder.tv_content.setText(Html.fromHtml("回复 <font color='#27659F'>" + mList.get(position).getAnsweredMemberName() + "</font>:" + mList.get(position).getComment()));
        }
        holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        holder.tv_time.setText(mList.get(position).getDateline());

        if (mList.get(position).isLikeComment()) {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(R.mipmap.community_abulousorange);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);//设置图片
        } else {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(R.mipmap.community_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);//设置图片
        }
        // Example: with flag false and memberId "12", a reply whose member id is 12 becomes "12"
        // and shows delete, while a reply by member 34 hides it.
        if (flag) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            if (memberId.equals(mList.get(position).getMemberId() + "")) {
                holder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.tv_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the row views once and routes six of them to the shared onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView logo;
        private TextView tv_content, tv_name, tv_time, tv_delete, tv_reply, tv_like, check_reply;
        private MyNineGridLayout layout;
        private ImageView iv_report;
        private View view_user_icon;

        public ViewHolder(View view) {
            super(view);
            logo = (RoundImageView) view.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) view.findViewById(R.id.comment_item_content);
            tv_name = (TextView) view.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) view.findViewById(R.id.comment_item_time);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_like = (TextView) view.findViewById(R.id.tv_like);
            check_reply = (TextView) view.findViewById(R.id.check_reply);
            layout = (MyNineGridLayout) view.findViewById(R.id.layout_nine_grid);
            iv_report = (ImageView) view.findViewById(R.id.iv_report);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);

            view_user_icon = view.findViewById(R.id.ll_user_icon);

            view_user_icon.setOnClickListener(ReplyAdapter.this);
            check_reply.setOnClickListener(ReplyAdapter.this);
            tv_reply.setOnClickListener(ReplyAdapter.this);
            tv_like.setOnClickListener(ReplyAdapter.this);
            iv_report.setOnClickListener(ReplyAdapter.this);
            tv_delete.setOnClickListener(ReplyAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each wired view is tagged in the full bind before it can be tapped, so the tag holds an
        // Integer position.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * No bounds check here, so the position must be a current row; payload 1 makes the bind touch
     * only the like text and icon.
     */
    public void setLikeCount(int position, int count, boolean isLikeComment) {
        mList.get(position).setLikeCount(count);
        mList.get(position).setLikeComment(isLikeComment);
        notifyItemChanged(position, 1);
    }

    /**
     * Marks whether the viewer owns the post; the change shows on the next bind of each row.
     */
    public void isMyPost(boolean isMyPost) {
        this.flag = isMyPost;

    }
}
