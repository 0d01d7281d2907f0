/*
 * Binds one top-level comment per row for a BaseQuickAdapter list: convert fills the avatar, name,
 * text and like state from a RowsBean, and shows a VerticalCommentLayout for replies only when the
 * row reports a reply count. The listener passed in is handed to every row's reply layout, and
 * implementing LoadMoreModule turns on the library's load-more support for this adapter.
 */
package com.draririx.k9.k9video.single;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draririx.k9.k9video.widget.VerticalCommentLayout;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.beans.LiveCommentBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentDialogSingleAdapter extends BaseQuickAdapter<LiveCommentBean.Response.ContentBean.RowsBean, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    private VerticalCommentLayout.CommentItemClickListener mItemClickListener;

    /**
     * Every row inflates item_comment_new. The context is kept for image loading, and the listener
     * is shared by the reply layouts of all rows.
     */
    public CommentDialogSingleAdapter(VerticalCommentLayout.CommentItemClickListener commentItemClickListener, Context context) {
        super(R.layout.item_comment_new);
        this.context = context;
        mItemClickListener=commentItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveCommentBean.Response.ContentBean.RowsBean item) {
        RoundedImageView iv_header = baseViewHolder.getView(R.id.iv_header);
        ImageView iv_like = baseViewHolder.getView(R.id.iv_like);
        TextView tv_like_count = baseViewHolder.getView(R.id.tv_like_count);
        TextView tv_user_name = baseViewHolder.getView(R.id.tv_user_name);
        TextView tv_content = baseViewHolder.getView(R.id.tv_content);
        iv_like.setImageResource(item.isLikeComment() ? R.mipmap.icon_topic_post_item_like_blue : R.mipmap.icon_topic_post_item_like);
        tv_like_count.setText("" + item.getLikeCount());
        // A count of 0 or less hides the label, so a row with 0 likes shows only the icon, even
        // though the text was set just before.
        tv_like_count.setVisibility(item.getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
        tv_content.setText(item.getComment());
        tv_user_name.setText(item.getMemberName());
        ShowImageUtils.getInstance().showImage(context, item.getMemberIcon(), iv_header);
        // Any non-zero count, negative included, shows the reply layout. For example, a subCount
        // of 3 gives it a total of 3 along with this row's adapter position.
        if (item.getSubCount() != 0) {
            VerticalCommentLayout verticalCommentLayout = (VerticalCommentLayout) baseViewHolder.getView(R.id.verticalCommentLayout);
            verticalCommentLayout.setVisibility(View.VISIBLE);
            int subCount = item.getSubCount();
            verticalCommentLayout.setTotalCount(subCount);
            verticalCommentLayout.setPosition(baseViewHolder.getAdapterPosition());
            verticalCommentLayout.setOnCommentItemClickListener(mItemClickListener);
            baseViewHolder.getAdapterPosition();
            verticalCommentLayout.addCommentsWithLimit(new ArrayList<>(), subCount, false);
        } else {
            // Hiding it explicitly matters because holders are recycled and could otherwise still
            // show the reply layout of a row bound earlier.
            baseViewHolder.getView(R.id.verticalCommentLayout).setVisibility(View.GONE);
        }
    }
}
