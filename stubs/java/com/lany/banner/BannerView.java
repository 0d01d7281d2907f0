package com.lany.banner;

// Stand-in for the lany banner library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Carousel of images with a title line: one ViewPager page per adapter item, turning to the next
 * page every 3 seconds (looping) while shown; touching it holds the turning.
 */
public class BannerView extends FrameLayout {

    private static final int DELAY = 3000;
    private static final int LOOPS = 1000;

    private final ViewPager mPager;
    private final TextView mTitle;
    private BannerAdapter mAdapter;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter pages = mPager.getAdapter();
            if (pages != null && pages.getCount() > 1) {
                int next = mPager.getCurrentItem() + 1;
                mPager.setCurrentItem(next < pages.getCount() ? next : 0, next < pages.getCount());
            }
            postDelayed(this, DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad / 2, pad, pad / 2);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x66000000);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
    }

    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(new Pages());
        int n = adapter.size();
        mPager.setCurrentItem(n > 1 ? n * LOOPS / 2 - (n * LOOPS / 2) % n : 0, false);
        showTitle();
        restart();
    }

    @SuppressWarnings("unchecked")
    private void showTitle() {
        if (mAdapter == null || mAdapter.size() == 0) {
            mTitle.setVisibility(GONE);
            return;
        }
        mTitle.setText(null);
        mAdapter.bindTitle(mTitle, mAdapter.get(mPager.getCurrentItem() % mAdapter.size()));
        mTitle.setVisibility(TextUtils.isEmpty(mTitle.getText()) ? GONE : VISIBLE);
    }

    private void restart() {
        removeCallbacks(mNext);
        if (isAttachedToWindow()) {
            postDelayed(mNext, DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            int n = mAdapter.size();
            return n > 1 ? n * LOOPS : n;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % mAdapter.size();
            final Object item = mAdapter.get(index);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mAdapter.bindImage(image, item);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemClicked(index, item);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
