/*
 * Binds reply beans for one comment thread to rows of the same review layout the comment list
 * uses. Each row shows the avatar, name, like state, time, picture grid, and a delete button for
 * the viewer's own replies. Type 1 rows show the text as is; other rows show a reply prefix with
 * the answered member's name highlighted, built as HTML from escaped text. Every clickable child
 * carries its row position as a tag and routes to onClick, which forwards the view and position to
 * one item listener. setLikeCount drives a payload bind that redraws the like icon and count.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.draririx.k9.k9video.activities.ScaleImageActivity;
import com.draririx.k9.k9video.beans.RowsBean;
import com.draririx.k9.k9video.views.MyNineGridLayout;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class VideoReplyAdapter extends RecyclerView.Adapter<VideoReplyAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<RowsBean> mList;
    private OnItemClickListener mOnItemClickListener;
    protected LayoutInflater inflater;
    /**
     * Viewer's id; it is the receiver of equals in the delete check, so it must not be null.
     */
    private String memberId;
    private OnItemPictureClickListener listener;

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    public VideoReplyAdapter(Context mContext, List<RowsBean> mList, String memberId) {
        this.mContext = mContext;
        this.mList = mList;
        this.memberId = memberId;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in a new list and refreshes every row at once.
     */
    public void setList(List<RowsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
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
            // Payload branch: picks the orange or plain icon from the bean's like flag and
            // rewrites the count as text.
            Drawable drawable_up = mContext.getResources().getDrawable(mList.get(position).isHasLike()
                    ? R.drawable.video_abulousorange : R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
            holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags are reset on each bind because holders are recycled; onClick reads them to find the
        // row.
        holder.check_reply.setTag(position);
        holder.tv_reply.setTag(position);
        holder.tv_like.setTag(position);
        holder.iv_report.setTag(position);
        holder.view_user_icon.setTag(position);
        holder.tv_delete.setTag(position);

        holder.layout.setIsShowAll(false);
        holder.layout.setUrlList(mList.get(position).getImageList());
        // Each bind installs a listener that opens the full-screen image viewer; inside it,
        // position is the tapped picture's index and mList is the grid's URL list, both shadowing
        // the adapter's own names.
        holder.layout.setListener(new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int viewType, String url, List<String> mList, ImageView imageView) {
                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                intent.putExtra("position", position);
                // The cast requires the grid to pass an ArrayList; any other List type throws
                // ClassCastException here.
                intent.putStringArrayListExtra("image_pic", (ArrayList<String>) mList);
                mContext.startActivity(intent);
            }
        });

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA).
                        centerCrop();
        // The avatar URL is the configured base URL plus the bean's icon path; the original
        // download is cached on disk and center-cropped.
        Glide.with(mContext)
                .load(ConfigFile.getInstance().getURL() + mList.get(position).getMemberIcon())
                .apply(requestOptions)
                .into(holder.logo);

        holder.tv_name.setText(mList.get(position).getMemberName());
        // Type 1 is shown as plain comment text; any other type is treated as a reply to another
        // member.
        if (mList.get(position).getType() == 1) {
            holder.tv_content.setText(mList.get(position).getComment());
        } else {
            // user text is escaped so it cannot add its own markup
            holder.tv_content.setText(Html.fromHtml(
                    "回复 <font color='#27659F'>" + TextUtils.htmlEncode(mList.get(position).getAnsweredMemberName() + "") + "</font>:" + TextUtils.htmlEncode(mList.get(position).getComment() + "")));
        }
        // The int count is turned into text first, since an int passed to setText is read as a
        // string resource id.
        holder.tv_like.setText(mList.get(position).getLikeCount() + "");
        holder.tv_time.setText(mList.get(position).getDateline());

        // Orange icon for liked replies and the plain one otherwise; both branches set it because
        // rows are recycled.
        if (mList.get(position).isHasLike()) {
            Drawable drawable_up = mContext.getResources().getDrawable(R.drawable.video_abulousorange);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
        } else {
            Drawable drawable_up = mContext.getResources().getDrawable(R.drawable.video_abulous);
            holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawable_up, null, null, null);
        }

        // The bean's member id is turned into text for the comparison, for example 42 becomes
        // "42", and the delete button shows only when it matches the viewer's id.
        if (memberId.equals(mList.get(position).getMemberId() + "")) {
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
        // The tag is the row position stored at bind time; the listener can tell the buttons apart
        // by the view passed in.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Writes the new count and both like flags into the bean, then notifies with payload 1 so the
     * payload branch redraws the like icon and count; position must be within the list.
     */
    public void setLikeCount(int position, int count, boolean hasLike) {
        mList.get(position).setLikeCount(count);
        mList.get(position).setLikeComment(hasLike);
        mList.get(position).setHasLike(hasLike);
        notifyItemChanged(position, 1);
    }

    /**
     * Appends each bean to the backing list and refreshes all rows; the list must not be null.
     */
    public void addItem(List<RowsBean> list) {
        for (RowsBean rowsBean : list) {
            mList.add(rowsBean);
        }
        notifyDataSetChanged();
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

            // All six clickable children share the adapter's onClick.
            view_user_icon.setOnClickListener(VideoReplyAdapter.this);
            check_reply.setOnClickListener(VideoReplyAdapter.this);
            tv_reply.setOnClickListener(VideoReplyAdapter.this);
            tv_like.setOnClickListener(VideoReplyAdapter.this);
            iv_report.setOnClickListener(VideoReplyAdapter.this);
            tv_delete.setOnClickListener(VideoReplyAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
