/*
 * Builds one ImageView per image URL, loads each through Glide and lays them out as a grid, with
 * an optional "+N" mark on the last cell when some images are hidden. setUrlList rebuilds the
 * child views and reads mIsShowAll at that moment, so that flag must be set before the list.
 * onMeasure chooses the column count and cell size from the child count and stores them in
 * mColumns and mCellSize; onLayout reuses those values to place the cells. The click flag,
 * listener and item position are read only when a picture is tapped, so they can be set at any
 * time.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.onlistener.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：1 张放大显示，4 张 2x2，其余每行 3 张；超过 9 张时默认只显示前 9 张，
 * 第 9 张上显示剩余张数
 */
public class MyNineGridLayout extends ViewGroup {

    /**
     * Cap on shown cells unless mIsShowAll is set; the images beyond it are counted only in the
     * "+N" mark.
     */
    private static final int MAX_COUNT = 9;

    private List<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll = false;     // 超过9张时是否显示全部
    private boolean mIsClickPic = true;     // 点击图片是否回调
    private boolean mIsMoreNum = true;      // 超过9张时是否显示 +N
    private int mItemPosition = 0;          // 所在列表的位置
    private OnItemPictureClickListener mListener;

    /**
     * 4dp in pixels; the gap between cells both across and down.
     */
    private final int mSpacing;
    /**
     * Set by onMeasure and read by onLayout, so it always matches the last measured child count.
     */
    private int mColumns = 3;
    private int mCellSize;
    private final Paint mMaskPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyNineGridLayout(Context context) {
        this(context, null);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = (int) (4 * density);
        mMaskPaint.setColor(0x88000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(20 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmIsClickPic(boolean isClickPic) {
        mIsClickPic = isClickPic;
    }

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    public void setmIsMoreNum(boolean isMoreNum) {
        mIsMoreNum = isMoreNum;
    }

    public void setItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    public void setListener(OnItemPictureClickListener listener) {
        mListener = listener;
    }

    /**
     * 回调时原样交回这个列表
     */
    public void setUrlList(List<String> urlList) {
        // The caller's list is kept as given, not copied, and the same reference is passed back in
        // the click callback; null becomes an empty list.
        mUrlList = urlList == null ? new ArrayList<String>() : urlList;
        removeAllViews();
        int count = getShowCount();
        // No URLs means no children, a measured height of 0, and the grid hidden altogether.
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            // Each listener captures its own index, so a tap reports the image's position in the
            // full URL list.
            final int index = i;
            final ImageView imageView = createImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsClickPic && mListener != null) {
                        mListener.onItemPictureClick(mItemPosition, index, mUrlList.get(index), mUrlList, imageView);
                    }
                }
            });
            addView(imageView);
            // Children are added before the load starts so that Glide has a target view; relative
            // paths get a host prefix from getFullUrl.
            Glide.with(this).load(getFullUrl(mUrlList.get(i)))
                    .apply(new RequestOptions().centerCrop().placeholder(new ColorDrawable(0xFFEEEEEE)))
                    .into(imageView);
        }
        requestLayout();
    }

    /**
     * Hook for subclasses to supply a different cell view; the grid only needs an ImageView back.
     */
    protected ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private int getShowCount() {
        int size = mUrlList.size();
        // For example, 12 URLs give 9 cells normally, or 12 cells with mIsShowAll set.
        return (mIsShowAll || size <= MAX_COUNT) ? size : MAX_COUNT;
    }

    private static String getFullUrl(String url) {
        // Anything starting with "http" (which includes "https") is used as is; null goes through
        // unchanged.
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return ConfigFile.getInstance().getURL() + url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit from the parent, the screen width is used so the cell size is still
        // finite.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            mColumns = (count == 4) ? 2 : 3;
            // For one image the cell is two-thirds of the content width; otherwise it is a third
            // of the width after two gaps. With 300px of content and an 8px gap, that is 200px for
            // one image or (300 - 16) / 3 = 94px per cell.
            mCellSize = (count == 1) ? content * 2 / 3 : (content - 2 * mSpacing) / 3;
            // Rounds up: 7 images in 3 columns give (7 + 2) / 3 = 3 rows, and 4 images in 2
            // columns give 2 rows.
            int rows = (count + mColumns - 1) / mColumns;
            if (count == 1) {
                // Set after rows is computed, but one image makes 1 row in either case; onLayout
                // then puts it at column 0.
                mColumns = 1;
            }
            int spec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            // With 2 rows of 94px and an 8px gap, the height is 196px plus the vertical padding.
            height = rows * mCellSize + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        }
        // resolveSize still lets an exact or at-most height spec from the parent limit the
        // computed height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Column is i % mColumns and row is i / mColumns; with 3 columns, child 4 goes to
            // column 1, row 1.
            int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mSpacing);
            int top = getPaddingTop() + (i / mColumns) * (mCellSize + mSpacing);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the mask and the count lie on top of the last cell.
        super.dispatchDraw(canvas);
        // The hidden count is the list size minus the cells shown; it is 0 when mIsShowAll shows
        // everything. For example, 12 URLs with 9 cells gives "+3".
        int more = mUrlList.size() - getChildCount();
        if (mIsMoreNum && more > 0 && getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            canvas.drawRect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom(), mMaskPaint);
            // Ascent is negative, so subtracting half of (descent + ascent) puts the middle of the
            // text on the cell's vertical centre.
            float y = (last.getTop() + last.getBottom()) / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText("+" + more, (last.getLeft() + last.getRight()) / 2f, y, mTextPaint);
        }
    }
}
