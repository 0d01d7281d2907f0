/*
 * Draws a rounded bar filled with a gradient through the fixed COLORS stops, with a white ring
 * thumb at the current position. onSizeChanged fits the bar inside the padding and runs the
 * gradient along the longer side. onTouchEvent turns the touch point into a fraction from 0 to 1,
 * updateColor blends the two neighbouring stops into mColor, and onDraw places the thumb at that
 * fraction. The listener hears when tracking starts and stops, and onColorChanged fires only when
 * the blended colour differs from the last one.
 */
package com.draririx.k9community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择条：按住拖动选取颜色（宽大于高时横向，否则竖向）
 */
public class ColorPickerView extends View {

    /**
     * The gradient and updateColor both space these stops evenly, so the drawn bar and the picked
     * colour agree. updateColor's index math needs at least two entries.
     */
    private static final int[] COLORS = {Color.BLACK, 0xFFFF0000, 0xFFFF8030, 0xFFFFFF00, 0xFF00C000,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF999999};

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private OnColorPickerChangeListener mListener;
    private float mFraction = 0f;
    /**
     * mColor starts at the first stop and mFraction at 0, so getColor before any touch returns the
     * colour at the bar's start.
     */
    private int mColor = COLORS[0];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        // The ring's stroke is 2 dp converted to pixels.
        mThumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColor;
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBarRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        mBarPaint.setShader(isHorizontal()
                ? new LinearGradient(mBarRect.left, 0, mBarRect.right, 0, COLORS, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, mBarRect.top, 0, mBarRect.bottom, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar's corner radius and the thumb's radius are both half the bar's thickness, which
        // gives round ends and a thumb as thick as the bar.
        float radius = Math.min(mBarRect.width(), mBarRect.height()) / 2f;
        canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        float pos;
        if (isHorizontal()) {
            pos = mBarRect.left + mFraction * mBarRect.width();
            canvas.drawCircle(pos, mBarRect.centerY(), radius, mThumbPaint);
        } else {
            pos = mBarRect.top + mFraction * mBarRect.height();
            canvas.drawCircle(mBarRect.centerX(), pos, radius, mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float length = isHorizontal() ? mBarRect.width() : mBarRect.height();
        // Before the first layout the bar has no length, so touches are refused rather than
        // dividing by zero.
        if (length <= 0) {
            return false;
        }
        float offset = isHorizontal() ? event.getX() - mBarRect.left : event.getY() - mBarRect.top;
        // The fraction is clamped, so dragging past either end holds the first or last colour.
        mFraction = Math.max(0f, Math.min(1f, offset / length));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateColor();
                break;
            case MotionEvent.ACTION_MOVE:
                updateColor();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateColor();
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void updateColor() {
        float scaled = mFraction * (COLORS.length - 1);
        // Example with nine stops: fraction 0.5 scales to 4.0, giving index 4, t 0 and the fifth
        // stop exactly. Fraction 1 scales to 8, the index is capped at 7 and t becomes 1, giving
        // the last stop without reading past the array.
        int index = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        // Each channel is interpolated linearly and truncated, and Color.rgb makes the result
        // fully opaque.
        int color = Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
        if (color != mColor) {
            mColor = color;
            if (mListener != null) {
                mListener.onColorChanged(this, color);
            }
        }
    }
}
