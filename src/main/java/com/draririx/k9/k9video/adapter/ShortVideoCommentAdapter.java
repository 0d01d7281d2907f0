/*
 * Shows the comments on a short video in a RecyclerView: each row has the commenter's avatar,
 * name, text and time, an image grid, a like counter, a reply toggle, and reply, report and delete
 * controls. Clicks on six row views all go to this adapter's onClick. It reads the row position
 * stored in the clicked view's tag and forwards the view and position to the caller's
 * OnItemClickListener. setLikeCount updates the bean and notifies the row with a payload, so only
 * the like icon and count are redrawn. The optional memberId decides on which rows the delete
 * button appears.
 */
package com.draririx.k9.k9video.adapter;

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
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.views.MyNineGridLayout;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.List;

public class ShortVideoCommentAdapter extends RecyclerView.Adapter<ShortVideoCommentAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    protected LayoutInflater inflater;
    /**
     * Receives the clicked view together with its row position; the caller tells the actions apart
     * by the view itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Id of the current member. It stays null with the two-argument constructor, which hides the
     * delete button on every row.
     */
    private String memberId;

    private OnItemClickListener mOnItemClickListener;
    private List<RowsBean> mList;

    /**
     * Handed to each row's image grid so that picture taps reach the caller.
     */
    private OnItemPictureClickListener listener;
    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }



    public ShortVideoCommentAdapter(Context context, List<RowsBean> mList, String memberId) {
        this.mContext = context;
        this.mList = mList;
        this.memberId = memberId;
        this.inflater = LayoutInflater.from(context);
    }
    public ShortVideoCommentAdapter(Context context, List<RowsBean> mList) {
        this.mContext = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must call a notify
     * method for the change to appear.
     */
    public void setList(List<RowsBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_item_video_review, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * A row notified with a payload, as setLikeCount does, takes the partial branch that only
     * redraws the like icon and count. An empty payload list means a full bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Drawable tDrawable1 = mContext.getResources().getDrawable(mList.get(position).isHasLike() ? R.drawable.video_abulousorange : R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(tDrawable1, null, null, null);
            holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each clickable view carries its row position in its tag so the shared onClick can tell
        // which row was tapped. The tags are reset on every bind because holders are recycled.
        holder.check_reply.setTag(position);
        holder.tv_reply.setTag(position);
        holder.tv_like.setTag(position);
        holder.iv_report.setTag(position);
        holder.view_user_icon.setTag(position);
        holder.tv_delete.setTag(position);


        holder.layout.setIsShowAll(false);
        holder.layout.setListener(listener);
        holder.layout.setUrlList(mList.get(position).getImageList());

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop();

        // The member icon is always prefixed with the base URL, with no check for an absolute
        // address. The image is disk-cached as fetched data and center-cropped.
        Glide.with(mContext).load(ConfigFile.getInstance().getURL() + mList.get(position).getMemberIcon()).apply(options).into(holder.logo);

        holder.tv_name.setText(mList.get(position).getMemberName());

        holder.tv_content.setText(mList.get(position).getComment());
        holder.tv_like.setText(mList.get(position).getLikeCount()+"");
        holder.tv_time.setText(mList.get(position).getDateline());

        // The reply toggle is only shown when the comment has replies; a sub-count of 0 hides it
        // entirely.
        if (mList.get(position).getSubCount() == 0) {
            holder.check_reply.setVisibility(View.GONE);
        } else {
            holder.check_reply.setVisibility(View.VISIBLE);
        }

        // The orange thumb marks a liked comment. Either icon is drawn left of the count at its
        // intrinsic size.
        if (mList.get(position).isHasLike()) {
            Drawable tDrawable18 = mContext.getResources().getDrawable(R.drawable.video_abulousorange);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(tDrawable18, null, null, null);
        } else {
            Drawable tDrawable18 = mContext.getResources().getDrawable(R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(tDrawable18, null, null, null);
        }

        // the delete button is only shown for the current member's own comments
        if(memberId != null && memberId.equals(mList.get(position).getMemberId()+"")){
            // The ids are compared as strings: getMemberId() is joined with "", so for example 42
            // matches a memberId of "42".
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position recorded at the last bind, unboxed here to an int.
        int tPosition = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, tPosition);
        }
    }

    /**
     * Sets the bean's like count and both like flags, then notifies with payload 1. That payload
     * sends onBindViewHolder down its partial branch instead of a full rebind. pPosition must be a
     * valid index in the list.
     */
    public void setLikeCount(int pPosition, int pLikeCount, boolean hasLike) {
        this.mList.get(pPosition).setLikeCount(pLikeCount);
        this.mList.get(pPosition).setLikeComment(hasLike);
        this.mList.get(pPosition).setHasLike(hasLike);
        notifyItemChanged(pPosition, 1);
    }

    /**
     * Appends a further page of comments to the current list and refreshes every row.
     */
    public void addItem(List<RowsBean> itemList) {
        for (RowsBean item : itemList) {
            mList.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once and registers the adapter as the click handler for the avatar
     * area, the reply toggle, reply, like, report and delete.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_reply;
        private TextView tv_like;
        private TextView tv_delete;
        private TextView check_reply;
        private MyNineGridLayout layout;
        private ImageView iv_report;
        private View view_user_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView)itemView.findViewById(R.id.comment_item_logo);
            tv_content = (TextView)itemView.findViewById(R.id.comment_item_content);
            tv_name = (TextView)itemView.findViewById(R.id.comment_item_userName);
            tv_time = (TextView)itemView.findViewById(R.id.comment_item_time);
            tv_reply = (TextView)itemView.findViewById(R.id.tv_reply);
            tv_like = (TextView)itemView.findViewById(R.id.tv_like);
            check_reply = itemView.findViewById(R.id.check_reply);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            layout = (MyNineGridLayout)itemView.findViewById(R.id.layout_nine_grid);
            iv_report = itemView.findViewById(R.id.iv_report);
            view_user_icon = itemView.findViewById(R.id.ll_user_icon);

            view_user_icon.setOnClickListener(ShortVideoCommentAdapter.this);

            check_reply.setOnClickListener(ShortVideoCommentAdapter.this);
            tv_reply.setOnClickListener(ShortVideoCommentAdapter.this);
            tv_like.setOnClickListener(ShortVideoCommentAdapter.this);
            iv_report.setOnClickListener(ShortVideoCommentAdapter.this);
            tv_delete.setOnClickListener(ShortVideoCommentAdapter.this);
        }
    }


}
