package com.lzy.imagepicker.photoview;

import android.view.MotionEvent;

/**
 * Velocities are in pixels per second and signed by direction, so a leftward fling gives negative
 * velocityX.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a notification when a single fling (up, down, left, right) occurs
     *
     * @param e1 The motion event that triggered the first onDown
     * @param e2 The motion event that triggered the onScroll or onFling
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
