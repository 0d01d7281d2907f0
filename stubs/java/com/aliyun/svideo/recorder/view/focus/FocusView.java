// Stand-in for the Aliyun short-video SDK's views (a library that can't be had here): a square
// marking the tapped focus point for a second.
package com.aliyun.svideo.recorder.view.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class FocusView extends View {

    private static final float HALF_SIDE_DP = 30;
    private final Paint paint = new Paint();
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };
    private float x;
    private float y;

    public FocusView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void showView() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        postDelayed(hide, 1000);
    }

    /** Screen coordinates of the focus point. */
    public void setLocation(float rawX, float rawY) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        x = rawX - origin[0];
        y = rawY - origin[1];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = HALF_SIDE_DP * getResources().getDisplayMetrics().density;
        canvas.drawRect(x - half, y - half, x + half, y + half, paint);
    }
}
