/*
 * Callback that receives an item's position together with its data object.
 */
package com.draririx.k9.k9video.adapter;

public interface OnItemListener {
    public void onItemListener(int pos,Object obj);
}
