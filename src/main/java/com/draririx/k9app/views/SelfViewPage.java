/*
 * A ViewPager that leaves horizontal drags to any ViewPager nested inside it.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager嵌套ViewPager滑动事件冲突问题
 *
 * */
public class SelfViewPage extends ViewPager {

    public SelfViewPage(Context context) {
        super(context);
    }

    public SelfViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager中是ViewPager的实现方法，其中v是ViewPager控件的实例，
     * dx是点击的位移量
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any inner ViewPager met during the drag check is reported as scrollable, so this pager
        // leaves the drag to it. All other views get ViewPager's default check.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
