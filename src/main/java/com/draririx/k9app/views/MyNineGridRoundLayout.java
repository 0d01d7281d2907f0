/*
 * Keeps all of MyNineGridLayout's grid behaviour and only changes the cell view to a
 * RoundImageView with 6dp rounded corners, which makes each cell a rounded rectangle and not an
 * oval.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片的九宫格
 */
public class MyNineGridRoundLayout extends MyNineGridLayout {

    public MyNineGridRoundLayout(Context context) {
        super(context);
    }

    public MyNineGridRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ImageView createImageView(Context context) {
        RoundImageView imageView = new RoundImageView(context);
        imageView.setRectAdius(6f);
        return imageView;
    }
}
