/*
 * Binds a list of comment beans to rows of the review layout in a RecyclerView. Each row shows the
 * avatar, name, text, time, like state, a replies link, an image grid, and a delete button for the
 * viewer's own comments. Every clickable child of a row uses this adapter as its click listener
 * and carries its row position as a tag, so one onClick forwards the view and position to a single
 * item listener. Like changes go through setLikeCount, which edits the bean and sends a payload
 * update; the payload bind then redraws the like icon and count from that bean.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.views.MyNineGridLayout;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.List;

/**
 * Also serves as the View.OnClickListener for every row's buttons; see onClick.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<RowsBean> mList;
    private OnItemClickListener mOnItemClickListener;
    protected LayoutInflater inflater;
    private OnItemPictureClickListener listener;
    /**
     * Viewer's id, compared as text with each comment's member id to decide whether the delete
     * button shows; the two-argument constructor leaves it null.
     */
    private String memberId;

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    public VideoCommentAdapter(Context mContext, List<RowsBean> mList, String memberId) {
        this.mContext = mContext;
        this.mList = mList;
        this.memberId = memberId;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Leaves memberId null, so no row shows the delete button.
     */
    public VideoCommentAdapter(Context mContext, List<RowsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must call a
     * notify method afterwards for the rows to change.
     */
    public void setList(List<RowsBean> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_item_video_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payload branch: picks the orange icon when the bean is liked and the plain one
            // otherwise, then rewrites the count; for example, a bean with 5 likes and hasLike
            // true shows the orange icon and 5.
            Drawable drawable_up = mContext.getResources().getDrawable(mList.get(position).isHasLike()
                    ? R.drawable.video_abulousorange : R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
            holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled, so the position tags are reset on every bind; onClick reads them
        // back to know which row was tapped.
        holder.check_reply.setTag(position);
        holder.tv_reply.setTag(position);
        holder.tv_like.setTag(position);
        holder.iv_report.setTag(position);
        holder.view_user_icon.setTag(position);
        holder.tv_delete.setTag(position);

        // The grid is collapsed and given the picture listener set through setListener before its
        // URLs are loaded.
        holder.layout.setIsShowAll(false);
        holder.layout.setListener(listener);

        holder.layout.setUrlList(mList.get(position).getImageList());

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA).
                        centerCrop();
        // The bean's icon path is appended to the configured base URL; DATA caches the downloaded
        // source on disk, and centerCrop fills the avatar view.
        Glide.with(mContext)
                .load(ConfigFile.getInstance().getURL() + mList.get(position).getMemberIcon())
                .apply(requestOptions)
                .into(holder.logo);

        holder.tv_name.setText(mList.get(position).getMemberName());
        holder.tv_content.setText(mList.get(position).getComment());
        // Concatenating with an empty string turns the int count into text, because an int passed
        // to setText is read as a string resource id.
        holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        holder.tv_time.setText(mList.get(position).getDateline());
        // The view-replies link shows only when the comment has sub-replies; both states are set
        // because a recycled row may keep the other one.
        if (mList.get(position).getSubCount() == 0) {
            holder.check_reply.setVisibility(View.GONE);
        } else {
            holder.check_reply.setVisibility(View.VISIBLE);
        }

        if (mList.get(position).isHasLike()) {
            Drawable drawable_up = mContext.getResources().getDrawable(R.drawable.video_abulousorange);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
        } else {
            Drawable drawable_up = mContext.getResources().getDrawable(R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
        }

        // only the author of a comment may delete it; without a member id nobody is the author
        if ((mList.get(position).getMemberId() + "").equals(memberId)) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position stored in onBindViewHolder; the item listener can tell the
        // buttons apart by the view it receives.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView tv_content;
        private TextView tv_name, tv_reply, tv_like, check_reply, tv_time;
        private TextView tv_delete;
        private MyNineGridLayout layout;
        private ImageView iv_report;
        private View view_user_icon;

        public ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.comment_item_logo);
            tv_content = view.findViewById(R.id.comment_item_content);
            tv_name = view.findViewById(R.id.comment_item_userName);
            tv_time = view.findViewById(R.id.comment_item_time);
            tv_reply = view.findViewById(R.id.tv_reply);
            tv_like = view.findViewById(R.id.tv_like);
            check_reply = view.findViewById(R.id.check_reply);
            tv_delete = view.findViewById(R.id.tv_delete);
            layout = view.findViewById(R.id.layout_nine_grid);
            iv_report = view.findViewById(R.id.iv_report);
            view_user_icon = view.findViewById(R.id.ll_user_icon);

            // All six clickable children route to the adapter's onClick, which forwards them to
            // one item listener.
            view_user_icon.setOnClickListener(VideoCommentAdapter.this);
            check_reply.setOnClickListener(VideoCommentAdapter.this);
            tv_reply.setOnClickListener(VideoCommentAdapter.this);
            tv_like.setOnClickListener(VideoCommentAdapter.this);
            iv_report.setOnClickListener(VideoCommentAdapter.this);
            tv_delete.setOnClickListener(VideoCommentAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Updates the count and both like flags on the bean, then notifies with payload 1 so the
     * payload overload takes its icon-and-count branch; position must be a valid index in the
     * list.
     */
    public void setLikeCount(int position, int count, boolean hasLike) {
        mList.get(position).setLikeCount(count);
        mList.get(position).setLikeComment(hasLike);
        mList.get(position).setHasLike(hasLike);
        notifyItemChanged(position, 1);
    }

    /**
     * Appends each bean to the backing list, which is the list given to the constructor or
     * setList, then refreshes every row; a null list throws NullPointerException.
     */
    public void addItem(List<RowsBean> list) {
        for (RowsBean rowsBean : list) {
            mList.add(rowsBean);
        }
        notifyDataSetChanged();
    }
}
