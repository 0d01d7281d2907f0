/*
 * An image view the user can pinch-zoom, drag and double-tap to zoom. The drawn transform is two
 * matrices: a base one that fits the image centred in the view, followed by a user one holding
 * zoom and pan. After every change applyMatrix recentres or clamps the image and folds that
 * correction into the user matrix. Touch events feed a scale detector and a tap detector, then the
 * view's own drag tracking, which toggles whether the parent may take the gesture.
 */
package com.draririx.k9.k9video.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的 ImageView；未放大时左右滑动交给外层 ViewPager
 */
public class PhotoView extends ImageView {

    /**
     * Both limits are relative to the fitted size, since getScale reads only the user matrix;
     * double-tap cycles 1, 2, 3 and back to 1.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Reset together with the base matrix, so any zoom or pan is lost when the image or view size
     * changes.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array reused by getScale to avoid allocating on each touch event.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mTapDetector;
    private OnGestureListener mGestureListener;
    /**
     * Average position of all pointers at the last event; drags are measured from here.
     */
    private float mLastX, mLastY;
    /**
     * A change in finger count reseeds the last position, so the jump in the average is not taken
     * as a drag.
     */
    private int mLastPointerCount;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the parent directly, because this class's own setScaleType ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        mGestureListener = new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                mSuppMatrix.postTranslate(dx, dy);
                applyMatrix();
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                float scale = getScale();
                // Skips zooming in at the maximum and zooming out at 1; for example, scale 2.8
                // with factor 1.2 clamps to 3, so the applied factor is 3 / 2.8, about 1.07.
                if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > 1f || scaleFactor > 1f)) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
                    float factor = target / scale;
                    mSuppMatrix.postScale(factor, factor, focusX, focusY);
                    applyMatrix();
                }
            }
        };
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mGestureListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires click listeners only once the tap is known not to be the start of a double
                // tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The 0.01 margin absorbs float error: scale 1 goes to 2, 2 goes to 3, 3 goes back
                // to 1, each time around the tap point.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : (scale < MAX_SCALE - 0.01f ? MAX_SCALE : 1f);
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终使用矩阵缩放
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mBaseMatrix != null) { // 父类构造期间字段尚未初始化
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size refits the image and drops the user's zoom.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBaseMatrix != null) {
            updateBaseMatrix();
        }
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // For a pure zoom of 2 this gives 2; combining the x-scale and skew entries keeps the
        // result right even if the matrix held a rotation.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable or with any zero size the base stays identity; a 1000 by 500 image in
        // a 500 by 500 view scales by 0.5 and sits 125 from the top.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Returns the shared mDisplayRect, which the next call overwrites, so callers must use it
     * straight away.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mDisplayRect.setEmpty();
        } else {
            mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(mDisplayRect);
        }
        return mDisplayRect;
    }

    /** 限制图片不拖出边界，小于控件时居中 */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect(mDrawMatrix);
        float dx = 0, dy = 0;
        // An image shorter than the view is centred; a taller one has any gap at the top or bottom
        // closed: height 800 in a 1000 view with top 50 gives dy = 100 - 50 = 50.
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        // The correction goes into the user matrix so it persists, then the drawn matrix is
        // rebuilt from both.
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // With no image the default handling applies and no zoom or drag happens.
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        // Both detectors see every event before the drag logic below.
        mScaleDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);

        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // At fitted size the parent may take the swipe; once zoomed it may not, so the
                    // drag stays with the image.
                    parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (parent != null) {
                    // A second finger always blocks the parent so the pinch is not taken away.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && getScale() > 1.01f) {
                    float dx = x - mLastX;
                    RectF rect = getDisplayRect(mDrawMatrix);
                    // 已拖到左右边缘时把滑动交给 ViewPager
                    boolean atEdge = (dx > 0 && rect.left >= -0.5f) || (dx < 0 && rect.right <= getWidth() + 0.5f);
                    // Only single-finger moves hand the swipe back to the parent.
                    if (parent != null && count == 1) {
                        parent.requestDisallowInterceptTouchEvent(!atEdge);
                    }
                    mGestureListener.onDrag(dx, y - mLastY);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next touch reseeds the last position.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }
}
