/*
 * An ImageView that is oval by default; setRectAdius switches it to a rounded rectangle with a
 * corner radius given in dp.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形头像；setRectAdius 后改为圆角矩形
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 未在布局里指定 scaleType 时按 centerCrop 裁剪
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            // Applies only when XML did not set android:scaleType, so a value given in a layout is
            // kept.
            setScaleType(ScaleType.CENTER_CROP);
        }
        setOval(true);
    }

    /**
     * 圆角半径，单位 dp
     */
    public void setRectAdius(float radiusDp) {
        setOval(false);
        // Converts dp to pixels; for example, 6dp at density 3 gives an 18px radius.
        setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
    }
}
