/*
 * Feeds a RecyclerView of community posts, each row showing author, title, date, category, hit and
 * like counts, either a nine-image grid or a single video cover, and an embedded list of comments.
 * The backing list grows through addList and is read by index in every bind and click handler. Row
 * views carry their position as a tag, so the shared onClick can map a tap back to a post: video
 * posts (classification "4") open the video screen through Route, and other taps go to the
 * registered OnItemClickListener. setLikeCount updates the post and triggers a payload bind that
 * redraws only the like icon and count.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.k9community.ui.PostdetailsActivity;
import com.draririx.k9community.util.RoundImageViewHead;
import com.draririx.k9community.util.ShowImageUtils;
import com.draririx.k9community.widget.MyNineGridLayout;
import com.draririx.k9community.widget.NoScrollListView;
import com.draririx.k9community.widget.OnItemPictureClickListener;

import java.util.List;

/**
 * Acts as its own click listener for the tagged row views, so one handler serves every row.
 */
public class PostingMainAdapter extends RecyclerView.Adapter<PostingMainAdapter.ViewHolder> implements View.OnClickListener {
    protected LayoutInflater inflater;
    /**
     * Backing list; it stays null until the first addList, and getItemCount reports 0 until then.
     */
    private List<RespPostingModelBean.Rows> mList;
    private Context mContext;

    /**
     * Handed to each nine-grid so picture taps are reported outside the adapter.
     */
    private OnItemPictureClickListener listener;
    OnItemClickListener mOnItemClickListener = null;

    public PostingMainAdapter(final Context mContext, OnItemPictureClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * With isClear the adapter adopts rows as its list after emptying the old one; without it rows
     * are appended to the current list. The first call adopts rows whatever isClear is, and every
     * call redraws all rows.
     */
    public void addList(List<RespPostingModelBean.Rows> rows, boolean isClear) {
        if (mList != null) {
            if (isClear) {
                // Empties the previous list object before the reference moves to rows, so any
                // other holder of that old list sees it empty.
                mList.clear();
                mList = rows;
            } else {
                mList.addAll(rows);
            }
        } else {
            mList = rows;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for out-of-range positions or before any data arrives, instead of throwing.
     */
    public RespPostingModelBean.Rows getItem(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * The row of the post with this id, or fallback when it is no longer listed.
     */
    public int positionOf(String keyId, int fallback) {
        for (int i = 0; i < getItemCount(); i++) {
            // String concatenation turns the id into text, so a numeric id 57 matches keyId "57";
            // the scan is linear in the row count.
            if ((getItem(i).getKeyId() + "").equals(keyId)) {
                return i;
            }
        }
        return fallback;
    }

    @Override
    public PostingMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.community_item_post, parent, false);
        PostingMainAdapter.ViewHolder holder = new PostingMainAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. A non-empty one comes from setLikeCount, which
        // passes payload 1, and then only the like icon and count are redrawn while the row's
        // images and comments stay as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(mList.get(position).getHasLike() ? R.mipmap.community_abulousorange : R.mipmap.community_abulous);
            holder.mTv_likeCount.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
            holder.mTv_likeCount.setText(mList.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Skips binds that arrive before any data or after the list has shrunk.
        if (mList == null || mList.size() <= position) {
            return;
        }
        // Each clickable view stores its position so onClick can find the post; the tags are
        // rewritten on every full bind because holders are recycled across positions.
        holder.view_item.setTag(Integer.valueOf(position));
        holder.mTv_likeCount.setTag(Integer.valueOf(position));
        holder.view_title.setTag(Integer.valueOf(position));
        holder.view_user_icon.setTag(Integer.valueOf(position));

        final RespPostingModelBean.Rows videoBean = mList.get(position);
        // Classification is compared as text, so "4" matches whether the getter yields a number or
        // a string; such posts show one cover image taken from the first entry of the image list
        // instead of the grid.
        if (videoBean != null && "4".equals(String.valueOf(videoBean.getClassification()))) {
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions();
            Glide.with(mContext.getApplicationContext())
                    .applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9))
                    .load(mList.get(position).getImgList().get(0))
                    .into(holder.mVideoImage);
            // Clears a comment-list click handler the recycled holder may keep from an earlier
            // non-video post.
            holder.mListView.setOnItemClickListener(null);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.mVideoLayout.setVisibility(View.GONE);
            // The grid gets the row position so picture clicks can be reported per post.
            holder.layout.setItemPosition(position);
            holder.layout.setIsShowAll(false);
            holder.layout.setListener(listener);
            holder.layout.setUrlList(mList.get(position).getImgList());

        }

        holder.mTv_name.setText(mList.get(position).getMemberName());
        holder.mTv_title.setText(mList.get(position).getTitle());
        holder.mTv_date.setText(mList.get(position).getCreateTime());
        holder.mTv_categoryName.setText(mList.get(position).getCategoryName());
        holder.mTv_hits.setText(mList.get(position).getHits() + "");
        holder.mTv_likeCount.setText(mList.get(position).getLikeCount() + "");

        // A fresh comment adapter is built on each bind; rows without comments get a null adapter
        // so a recycled holder does not keep showing another post's comments.
        if (mList.get(position).getCommentList() != null && mList.get(position).getCommentList().size() > 0) {
            adapter = new PostCommentAdapter(mContext, mList.get(position).getCommentList());
            holder.mListView.setAdapter(adapter);

        } else {
            holder.mListView.setAdapter(null);
        }

        // Video rows open the video screen from the cover; every extra is sent as a string, and
        // String.valueOf gives the text "null" for a null object.
        if ("4".equals(String.valueOf(videoBean.getClassification()))) {
            holder.mVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("VIDEO_ID", String.valueOf(videoBean.getKeyId()));
                    intent.putExtra("VIDEO_TITLE", String.valueOf(videoBean.getTitle()));
                    intent.putExtra("MEMBER_ID", String.valueOf(videoBean.getMemberId()));
                    intent.putExtra("MEMBER_NAME", String.valueOf(videoBean.getMemberName()));
                    Route.startActivity(mContext, intent, "video_003");
                }
            });
        } else {
            // Tapping any comment opens the post details, using the position captured when this
            // row was bound.
            holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    Intent mIntent = new Intent(mContext, PostdetailsActivity.class);
                    mIntent.putExtra("postId", mList.get(position).getKeyId());
                    mIntent.putExtra("memberId", mList.get(position).getMemberId());
                    mContext.startActivity(mIntent);
                }
            });
        }
        ShowImageUtils.getInstance().showImage(mContext, mList.get(position).getMemberIcon(), holder.roundImageView);

        // Orange icon when the current user has liked the post, plain icon otherwise.
        if (mList.get(position).getHasLike()) {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(R.mipmap.community_abulousorange);
            holder.mTv_likeCount.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        } else {
            Resources resources = mContext.getResources();
            Drawable dr = resources.getDrawable(R.mipmap.community_abulous);
            holder.mTv_likeCount.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Tags are Integer positions set during the full bind, unboxed here.
        int position = (int) view.getTag();
        if (null != mList && mList.size() > position) {
            final RespPostingModelBean.Rows videoBean = mList.get(position);
            // On a video post every tagged view except the user icon, the like count included,
            // opens the video screen; the user icon, and any tap on a non-video post, goes to the
            // registered listener.
            if (view.getId() != R.id.ll_user_icon && "4".equals(String.valueOf(videoBean.getClassification()))) {
                Intent intent = new Intent();
                intent.putExtra("VIDEO_ID", String.valueOf(videoBean.getKeyId()));
                intent.putExtra("VIDEO_TITLE", String.valueOf(videoBean.getTitle()));
                intent.putExtra("MEMBER_ID", String.valueOf(videoBean.getMemberId()));
                intent.putExtra("MEMBER_NAME", String.valueOf(videoBean.getMemberName()));
                Route.startActivity(mContext, intent, "video_003");
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        }
    }

    /**
     * Looks up the row views once and wires the four tagged views to the adapter's shared onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyNineGridLayout layout;
        RoundImageViewHead roundImageView;
        View view_item, view_user_icon, view_title, mVideoLayout;
        TextView mTv_name, mTv_categoryName, mTv_date, mTv_title, mTv_hits, mTv_likeCount;
        NoScrollListView mListView;
        ImageView mVideoImage;

        public ViewHolder(View view) {
            super(view);
            layout = (MyNineGridLayout) view.findViewById(R.id.layout_nine_grid);
            roundImageView = (RoundImageViewHead) view.findViewById(R.id.img_user_icon);
            mVideoLayout = view.findViewById(R.id.item_big_iv_layout);
            mVideoImage = (ImageView) view.findViewById(R.id.item_big_iv);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_date = (TextView) view.findViewById(R.id.tv_date);
            mTv_title = (TextView) view.findViewById(R.id.tv_title);
            mTv_categoryName = (TextView) view.findViewById(R.id.tv_categoryName);
            mTv_likeCount = (TextView) view.findViewById(R.id.tv_likeCount);
            mTv_hits = (TextView) view.findViewById(R.id.tv_hits);

            view_item = view.findViewById(R.id.view_item);
            view_user_icon = view.findViewById(R.id.ll_user_icon);
            view_title = view.findViewById(R.id.ll_title);
            mListView = (NoScrollListView) view.findViewById(R.id.listView);

            view_item.setOnClickListener(PostingMainAdapter.this);
            mTv_likeCount.setOnClickListener(PostingMainAdapter.this);
            view_title.setOnClickListener(PostingMainAdapter.this);
            view_user_icon.setOnClickListener(PostingMainAdapter.this);
        }

    }

    /**
     * Holds only the comment adapter of the most recently bound row.
     */
    private PostCommentAdapter adapter;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Stores the new like state on the post and requests a payload bind, so only the like text and
     * icon change; positions past the list end are ignored.
     */
    public void setLikeCount(int position, int count, boolean isChecked) {
        if (null != mList && mList.size() > position) {
            mList.get(position).setLikeCount(count);
            mList.get(position).setHasLike(isChecked);
            notifyItemChanged(position, 1);
        }
    }

    /**
     * Full rebind of one row, ignored when the position is past the list end.
     */
    public void notifyItemRefresh(int position) {
        if (null != mList && mList.size() > position) {
            notifyItemChanged(position);
        }
    }
}
