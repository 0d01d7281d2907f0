// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap under a fixed focus frame centred in the view. The user drags and pinches the
 * picture; it always covers the frame. getCropBitmap cuts out what lies under the frame.
 */
public class CropImageView extends ImageView {

    /** 裁剪框的形状 */
    public enum Style {
        /**
         * Only the rectangle shape exists in this stub. The library's view also offers a circle.
         */
        RECTANGLE
    }

    private final Matrix mMatrix = new Matrix();
    private final RectF mFocusRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private int mFocusWidth = 800;
    private int mFocusHeight = 800;
    private float mLastX = Float.NaN, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** 焦点框的大小，单位像素；大于本控件时按比例缩小 */
    public void setFocusSize(int width, int height) {
        mFocusWidth = Math.max(1, width);
        mFocusHeight = Math.max(1, height);
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        if (bm != null) bm.setDensity(Bitmap.DENSITY_NONE);   //drawable size = bitmap size
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float fit = Math.min(1f, Math.min(getWidth() / (float) mFocusWidth, getHeight() / (float) mFocusHeight));
        float fw = mFocusWidth * fit, fh = mFocusHeight * fit;
        mFocusRect.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        float scale = Math.max(fw / mBitmap.getWidth(), fh / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        setImageMatrix(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    if (!Float.isNaN(mLastX)) mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                } else {
                    mLastX = Float.NaN;   //the next single-finger move starts afresh
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                mLastX = Float.NaN;
                break;
        }
        keepFocusCovered();
        setImageMatrix(mMatrix);
        return true;
    }

    private void keepFocusCovered() {
        RectF b = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(b);
        if (b.width() < mFocusRect.width() || b.height() < mFocusRect.height()) {
            float s = Math.max(mFocusRect.width() / b.width(), mFocusRect.height() / b.height());
            mMatrix.postScale(s, s, mFocusRect.centerX(), mFocusRect.centerY());
            b.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(b);
        }
        float dx = 0, dy = 0;
        if (b.left > mFocusRect.left) dx = mFocusRect.left - b.left;
        else if (b.right < mFocusRect.right) dx = mFocusRect.right - b.right;
        if (b.top > mFocusRect.top) dy = mFocusRect.top - b.top;
        else if (b.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - b.bottom;
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF f = mFocusRect;
        canvas.drawRect(0, 0, getWidth(), f.top, mMaskPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mMaskPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, mMaskPaint);
        canvas.drawRect(f, mBorderPaint);
    }

    /**
     * 裁剪焦点框内的图片，缩放到 outX x outY（&lt;=0 时保持原大小）；没有图片时返回 null
     */
    public Bitmap getCropBitmap(int outX, int outY) {
        // The library's version also takes a flag for saving a rectangle when the circle style is
        // on. This stub takes only the two output sizes.
        if (mBitmap == null) return null;
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF(mFocusRect);
        inverse.mapRect(src);
        Rect r = new Rect();
        src.round(r);
        if (!r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) return null;
        Bitmap part = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
        return Bitmap.createScaledBitmap(part, outX > 0 ? outX : r.width(), outY > 0 ? outY : r.height(), true);
    }
}
