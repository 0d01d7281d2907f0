/*
 * Imitates the library's pull-to-refresh layout, with two gray text labels as its only header and
 * footer and its own touch handling on the first other child. The library's header and footer are
 * replaceable views, set with setRefreshHeader and setRefreshFooter, which this stub does not
 * offer.
 */
package com.scwang.smartrefresh.layout;

// Stand-in for the SmartRefreshLayout library (not served by any registry): written from this app's calls.

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout around one content view (its first child). Pulling down while the content is at its top
 * shows a header; released past it, the refresh listener is called. Pulling up at the end of the
 * content, or scrolling to its end, calls the load-more listener. The content stays moved until
 * finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int mHeaderHeight;
    private final int mTouchSlop;
    private final TextView mHeader;
    private final TextView mFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterFollowWhenNoMoreData; // the footer is never kept after the content
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = IDLE;
    private int mDrag; // 1 pulling down, -1 pulling up, 0 none
    private float mDownX, mDownY, mStartY, mOffset;
    private boolean mWasAtEnd;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = label(context);
        mFooter = label(context);
    }

    private TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setTextSize(14);
        t.setVisibility(INVISIBLE);
        return t;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicators();
    }

    private void addIndicators() {
        if (mHeader.getParent() != null) {
            return;
        }
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
        moveTo(mOffset);
    }

    private final RecyclerView.OnScrollListener mListWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkAutoLoadMore();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addIndicators();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
        View target = scrollTarget(content());
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).removeOnScrollListener(mListWatcher);
            ((RecyclerView) target).addOnScrollListener(mListWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeader && v != mFooter) {
                return v;
            }
        }
        return null;
    }

    // ---- gesture ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDrag == 0 && mState == IDLE && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    float x = mDownX - content.getLeft(), y = mDownY - content.getTop();
                    if (dy > 0 && mEnableRefresh && !canScroll(content, x, y, -1)) {
                        mDrag = 1;
                    } else if (dy < 0 && mEnableLoadMore && !canScroll(content, x, y, 1)) {
                        mDrag = -1;
                    }
                    if (mDrag != 0) {
                        mStartY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDrag != 0) {
                    float offset = (ev.getY() - mStartY) / 2;
                    moveTo(mDrag > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != 0) {
                    int drag = mDrag;
                    mDrag = 0;
                    release(drag);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether v, or a view of it under (x, y) (v's coordinates), can still scroll in direction dir. */
    private static boolean canScroll(View v, float x, float y, int dir) {
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScroll(c, cx, cy, dir)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release(int drag) {
        if (drag > 0 && mOffset >= mHeaderHeight && mRefreshListener != null) {
            startRefresh();
        } else if (drag < 0 && -mOffset >= mHeaderHeight && canLoadMore()) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private void checkAutoLoadMore() {
        View target = scrollTarget(content());
        boolean atEnd = target != null && target.isShown()
                && !target.canScrollVertically(1) && target.canScrollVertically(-1);
        if (atEnd && !mWasAtEnd && mState == IDLE && mDrag == 0 && mEnableAutoLoadMore && canLoadMore()) {
            startLoadMore();
        }
        mWasAtEnd = atEnd;
    }

    /** The first scrolling view in the content (the content itself included). */
    private static View scrollTarget(View v) {
        if (v == null || v instanceof ScrollingView || v instanceof AbsListView
                || v instanceof ScrollView || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = scrollTarget(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private void startRefresh() {
        mState = REFRESHING;
        animateTo(mHeaderHeight);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = LOADING;
        animateTo(-mHeaderHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    // ---- drawing of the offset ----

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.setTranslationY(offset - mHeaderHeight);
        mHeader.setText(mState == REFRESHING ? "正在刷新..." : offset >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        mFooter.setTranslationY(offset + mHeaderHeight);
        mFooter.setText(mState == LOADING ? "正在加载..." : mNoMoreData ? "没有更多数据了"
                : -offset >= mHeaderHeight ? "释放立即加载" : "上拉加载更多");
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        // The value is stored and never read, so this call changes nothing here. In the library,
        // enabling it keeps the footer shown below the last item once no more data is set.
        mFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /** Shows the header and calls the refresh listener, as if the user had pulled. */
    @Override
    public boolean autoRefresh() {
        if (mState != IDLE || !mEnableRefresh || mRefreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }
}
