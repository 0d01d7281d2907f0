/*
 * Lays out children left to right and starts a new row when the next child, with its horizontal
 * margins, no longer fits the width that remains. onMeasure measures every child, then compute
 * walks them in order, stores each child's bounds as a Rect in its tag and returns the total
 * content width and height. onLayout only places each child at that stored Rect, so it relies on a
 * measure pass having covered the current children. Each row is as tall as its tallest child,
 * vertical margins included.
 */
package com.draririx.searchview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int suggestedMinimumWidth = MeasureSpec.getSize(widthMeasureSpec);//宽度
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);//宽度模式
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);//高度模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度
        // The right padding is taken off the usable width here, and compute starts x at the left
        // padding. Example: size 310 with 10 padding on each side lets rows run from x 10 to 300.
        Map<String, Integer> map = compute(suggestedMinimumWidth - getPaddingRight());
        int width = 0, height = 0;
        switch (modeWidth) {
            case MeasureSpec.EXACTLY://精确值模式
                width = suggestedMinimumWidth;
                break;
            case MeasureSpec.AT_MOST://最大值模式
                // With wrap_content the width shrinks to the used width of a single row, or
                // becomes the usable width once any child has wrapped (see the end of compute).
                width = map.get("allChildWidth");
                break;
            case MeasureSpec.UNSPECIFIED://不指定大小 (少用)
                width = 0;
                break;
        }

        switch (modeHeight) {
            case MeasureSpec.EXACTLY://精确值模式
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                height = map.get("allChildHeight");
                break;
            case MeasureSpec.UNSPECIFIED://不指定大小 (少用)
                height = map.get("allChildHeight");
                break;
        }
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // The Rect comes from compute in the last measure pass; compute overwrites any other
            // tag the child had.
            Rect rect = (Rect) getChildAt(i).getTag();
            childAt.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * 确定childView占用屏幕的位置
     */
    private Map<String, Integer> compute(int suggestedMinimumWidth) {
        // x and y are in the parent's coordinates, so both include the padding: x is where the
        // next child starts, y is the top of the current row.
        int currentLineWidth = getPaddingLeft();//当前行宽度
        int currentHeight = getPaddingTop();    //当前全部行总高度
        int currentLineHeight = 0;              //当前行高度
        int marginTop = 0;
        int marginLeft = 0;
        int marginRight = 0;
        // Stays true only while every child fits on the first row; the first wrap sets it false
        // for good.
        boolean lineWrap = true;//是否填满一行
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            marginLeft = lp.leftMargin;
            marginTop = lp.topMargin;
            marginRight = lp.rightMargin;
            int marginBottom = lp.bottomMargin;

            //计算宽度
            int surplusWidth = suggestedMinimumWidth - currentLineWidth;//剩余宽度
            childWidth = childWidth + marginLeft + marginRight;
            childHeight = childHeight + marginTop + marginBottom;
            //另起一行
            if (surplusWidth < childWidth) {//有子view的宽度 超过 剩余宽度
                currentLineWidth = getPaddingLeft();
                currentHeight += currentLineHeight;
                currentLineHeight = childHeight;
                lineWrap = false;
            }
            // Row height is the tallest child in the row, with its top and bottom margins included.
            currentLineHeight = Math.max(currentLineHeight, childHeight);


            currentLineWidth += childWidth;
            // The Rect excludes the margins: a row ending at 230 with 5 on each side gives the
            // child 125 to 225.
            int left = currentLineWidth - childWidth + marginLeft;
            int top = currentHeight;
            int right = currentLineWidth - marginRight;
            int bottom = top + childHeight - marginBottom;
            // Adding the top margin to top makes the Rect exactly the child's measured height
            // tall.
            Rect rect = new Rect(left, top + marginTop, right, bottom);
            child.setTag(rect);
        }
        Map<String, Integer> map = new HashMap<>();

        // One row keeps the row's own width; any wrap reports the full usable width.
        if (lineWrap) {
            map.put("allChildWidth", currentLineWidth);
        } else {
            map.put("allChildWidth", suggestedMinimumWidth);
        }
        // All finished rows, plus the last row, plus the bottom padding; with no children this is
        // only the top and bottom padding.
        map.put("allChildHeight", currentHeight + currentLineHeight + getPaddingBottom());
        return map;
    }

    // compute reads MarginLayoutParams, so every child, from XML or added in code, gets them.
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, addView converts the params through
        // generateLayoutParams(LayoutParams), so the cast in compute always gets
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
