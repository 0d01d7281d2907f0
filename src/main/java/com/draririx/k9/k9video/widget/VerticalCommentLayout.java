/*
 * Builds a vertical list of reply rows, each a TextView of member name and content, followed by
 * one summary row for the total count. Callers set the total count and position, then call
 * addCommentsWithLimit to rebuild or append; the summary text uses mTotalCount as set at that
 * call, while both click handlers read mPosition when clicked. Clicks reach the listener only if
 * one is set.
 */
package com.draririx.k9.k9video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.k9app.appframe.beans.LiveCommentChildBean;

import java.util.List;

/**
 * 评论下的回复列表：最多显示 limit 条“昵称：内容”，回复总数更多时显示“共N条回复”
 */
public class VerticalCommentLayout extends LinearLayout {

    public interface CommentItemClickListener {
        /** 点击某条回复 */
        void onItemClick(View view, LiveCommentChildBean.Response.ContentBean.RowsBean bean, int position);

        /** 点击“共N条回复”，position 为所在评论的位置 */
        void onMoreClick(View layout, int position);
    }

    /**
     * Fills the summary text and is compared with the number of shown rows to decide whether that
     * row is visible.
     */
    private int mTotalCount;
    /**
     * Position of the owning comment, passed back in both click callbacks.
     */
    private int mPosition;
    private CommentItemClickListener mListener;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnCommentItemClickListener(CommentItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param isRefresh true 时清空后重新添加，false 时追加
     */
    public void addCommentsWithLimit(List<LiveCommentChildBean.Response.ContentBean.RowsBean> comments, int limit, boolean isRefresh) {
        // An empty layout is rebuilt rather than appended to, since it has no summary row to
        // remove and removeViewAt(-1) would fail.
        if (isRefresh || getChildCount() == 0) {
            removeAllViews();
        } else {
            removeViewAt(getChildCount() - 1); // 去掉原来的“共N条回复”
        }
        // Counting starts from the rows already present, so limit caps the total across appending
        // calls: with limit 3 and 2 rows shown, an append of 2 comments adds only 1.
        int shown = getChildCount();
        if (comments != null) {
            for (int i = 0; i < comments.size() && shown < limit; i++, shown++) {
                final LiveCommentChildBean.Response.ContentBean.RowsBean bean = comments.get(i);
                TextView item = createText(bean.getMemberName() + "：" + bean.getContent(), 0xFF333333);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(v, bean, mPosition);
                        }
                    }
                });
                addView(item);
            }
        }
        TextView more = createText("共" + mTotalCount + "条回复 >", 0xFF4A90E2);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick(VerticalCommentLayout.this, mPosition);
                }
            }
        });
        // The row is added even when hidden so a later append can remove it as the last child;
        // with total 10 and 3 rows shown it is visible, with total 3 it is gone.
        more.setVisibility(mTotalCount > shown ? VISIBLE : GONE);
        addView(more);
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 3 dp converted to pixels and truncated; at density 2.0 this gives 6 px above and below.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
