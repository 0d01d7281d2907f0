package com.study.library.widget;

// Stand-in for the TabMoveLayout library (not served by any registry): written from this app's calls.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tags in a grid of four columns that are reordered by dragging: a tag follows the finger and the
 * others make room. The list given to setChildView is reordered in place, so its owner reads the
 * new order from it.
 */
public class TabMoveLayout extends ViewGroup {

    private static final int COLUMNS = 4;

    private final int mGap;
    private final int mItemHeight;
    private ArrayList<String> mNames = new ArrayList<>();
    private int mCellWidth;
    private View mDragged;
    private int mDragIndex = -1;
    private float mGrabX, mGrabY;

    public TabMoveLayout(Context context) {
        this(context, null);
    }

    public TabMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mGap = (int) (10 * density);
        mItemHeight = (int) (36 * density);
        setChildrenDrawingOrderEnabled(true);
    }

    /** Shows one tag per name, each on the background bgResId. */
    public void setChildView(ArrayList<String> names, int bgResId) {
        mNames = names == null ? new ArrayList<String>() : names;
        removeAllViews();
        for (String name : mNames) {
            TextView tag = new TextView(getContext());
            tag.setText(name);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextColor(0xFF333333);
            tag.setTextSize(14);
            tag.setBackgroundResource(bgResId);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mCellWidth = Math.max(0, (width - mGap * (COLUMNS + 1)) / COLUMNS);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, resolveSize(rows * mItemHeight + (rows + 1) * mGap, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(cellLeft(i), cellTop(i), cellLeft(i) + mCellWidth, cellTop(i) + mItemHeight);
        }
    }

    private int cellLeft(int index) {
        return mGap + index % COLUMNS * (mCellWidth + mGap);
    }

    private int cellTop(int index) {
        return mGap + index / COLUMNS * (mItemHeight + mGap);
    }

    /** The cell nearest to (x, y). */
    private int cellAt(float x, float y) {
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int col = Math.min(COLUMNS - 1, Math.max(0, (int) ((x - mGap / 2f) / (mCellWidth + mGap))));
        int row = Math.min(rows - 1, Math.max(0, (int) ((y - mGap / 2f) / (mItemHeight + mGap))));
        return Math.min(getChildCount() - 1, row * COLUMNS + col);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() == 0) {
                    return false;
                }
                int index = cellAt(x, y);
                View tag = getChildAt(index);
                if (x < tag.getLeft() || x > tag.getRight() || y < tag.getTop() || y > tag.getBottom()) {
                    return false;
                }
                mDragIndex = index;
                mDragged = tag;
                mGrabX = x - tag.getLeft();
                mGrabY = y - tag.getTop();
                mDragged.setScaleX(1.1f);
                mDragged.setScaleY(1.1f);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragged == null) {
                    return false;
                }
                int target = cellAt(x, y);
                if (target != mDragIndex) {
                    mNames.add(target, mNames.remove(mDragIndex));
                    removeViewAt(mDragIndex);
                    addView(mDragged, target);
                    mDragIndex = target;
                }
                mDragged.setTranslationX(x - mGrabX - cellLeft(mDragIndex));
                mDragged.setTranslationY(y - mGrabY - cellTop(mDragIndex));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged != null) {
                    mDragged.setTranslationX(0);
                    mDragged.setTranslationY(0);
                    mDragged.setScaleX(1);
                    mDragged.setScaleY(1);
                    mDragged = null;
                    mDragIndex = -1;
                    invalidate();
                }
                return true;
            default:
                return mDragged != null;
        }
    }

    /** The dragged tag is drawn last, over the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (mDragIndex < 0 || mDragIndex >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return mDragIndex;
        }
        return i < mDragIndex ? i : i + 1;
    }
}
