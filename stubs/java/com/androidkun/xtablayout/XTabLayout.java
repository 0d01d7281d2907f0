package com.androidkun.xtablayout;

// Stand-in for the XTabLayout library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width text tabs with a line under the selected one. The first tab added is
 * selected; tapping a tab selects it and tells the listeners.
 */
public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TextView mView;
        private int mPosition = -1;

        Tab(TextView view) {
            mView = view;
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    /**
     * The tab colours are fixed here, and the indicator is always 2 dp high; attrs only reach the
     * LinearLayout constructor. The XTabLayout library instead reads its text colours and its
     * indicator colour and height from its XML attributes.
     */
    private static final int NORMAL = 0xFF666666, SELECTED = 0xFFFF8C00;

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mLine = new Paint();
    private final int mLineHeight;
    private Tab mSelected;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLine.setColor(SELECTED);
        mLineHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        setWillNotDraw(false);
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setTextColor(NORMAL);
        return new Tab(view);
    }

    public void addTab(final Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Each tab gets an equal share of the row through weight 1, so the tabs are squeezed and
        // never scroll, unlike the XTabLayout library, whose view is a HorizontalScrollView.
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        if (mSelected == null) {
            select(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    private void select(Tab tab) {
        Tab old = mSelected;
        mSelected = tab;
        if (old != null) {
            old.mView.setTextColor(NORMAL);
        }
        tab.mView.setTextColor(SELECTED);
        invalidate();
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old == tab) {
                l.onTabReselected(tab);
            } else {
                if (old != null) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(tab);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null) {
            View v = mSelected.mView;
            canvas.drawRect(v.getLeft(), getHeight() - mLineHeight, v.getRight(), getHeight(), mLine);
        }
    }
}
