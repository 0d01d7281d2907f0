/*
 * Callback that receives an integer position and an arbitrary associated object.
 */
package com.draririx.k9app.onlistener;

public interface OnItemListener {
    void onItemListener(int position, Object obj);
}
