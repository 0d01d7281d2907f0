/*
 * Combines a ViewPager with a row of indicator dots for a list of items; each page view comes from
 * a ViewFactory. Pages exist only once both the list and the factory are set, because the adapter
 * reports zero pages until a factory is present. start() posts mAutoScroll, which advances one
 * page every INTERVAL ms and wraps to the first page. Touches pause and then resume it, and
 * detaching and reattaching the view stops and restarts it. An internal page listener redraws the
 * dots, and a caller's listener is added next to it.
 */
package com.draririx.k9app.views.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 指示点，start() 后每 3 秒自动翻页，按住时暂停
 */
public class BannerView<T> extends FrameLayout {

    private static final long INTERVAL = 3000;

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private ViewFactory<T> mViewFactory;
    private List<T> mDataList = new ArrayList<>();
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Records that start() was called; touch and reattach use it to decide whether to post
     * mAutoScroll again.
     */
    private boolean mStarted = false;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            int count = mDataList.size();
            // With one page or none, the runnable stops rescheduling itself.
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Only the wrap back to page 0 jumps without animation; for example, with 3 pages,
                // page 2 goes straight to page 0.
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mViewFactory = factory;
        if (mViewPager.getAdapter() != null) {
            // the page count follows the factory, so a list set before it now has its pages
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the caller's previous listener is removed; the internal listener that updates the
        // dots stays attached.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = listener;
        if (listener != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        // A new adapter on every call reloads all pages and returns the pager to page 0.
        mViewPager.setAdapter(new BannerAdapter());
        mIndicator.removeAllViews();
        // Dots appear only when there are at least two items; with fewer, the indicator row stays
        // empty.
        if (mDataList.size() > 1) {
            for (int i = 0; i < mDataList.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                mIndicator.addView(dot, lp);
            }
        }
        // Colors the first dot to match the reset pager; with no dots this does nothing.
        updateIndicator(0);
    }

    public void start() {
        mStarted = true;
        // Removing first keeps repeated start() calls from stacking several timers.
        removeCallbacks(mAutoScroll);
        postDelayed(mAutoScroll, INTERVAL);
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mAutoScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStarted) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The timer pauses while a finger is down, so an automatic page change never
                // competes with a drag.
                removeCallbacks(mAutoScroll);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mAutoScroll);
                // Release or cancel waits a full INTERVAL before the next automatic page change.
                postDelayed(mAutoScroll, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mAutoScroll);
            // The timer resumes after reattaching only if start() was called and stop() was not.
            postDelayed(mAutoScroll, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mStarted is left unchanged here, so onAttachedToWindow can restart the timer.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A new oval drawable is set on each dot, with the selected index drawn in a different
            // color.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel; for example, 6dp at density 2.75 gives 16.5 +
        // 0.5, which is 17px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages until a factory is set, so instantiateItem never runs with a null
            // factory.
            return mViewFactory == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The factory receives the container but must not add the view itself, because it is
            // added on the next line.
            View view = mViewFactory.create(mDataList.get(position), position, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
