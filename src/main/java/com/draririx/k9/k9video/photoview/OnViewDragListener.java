/*
 * Receives the x and y offsets of each drag step on a view.
 */
package com.draririx.k9.k9video.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);

}
