/*
 * Callback with the tapped tab's position; VideoTypeMoreActivity implements it to switch pages.
 */
package com.draririx.k9.k9video.adapter;

public interface OnTabItemListener {
    public void onTabItemListener(int pos);
}
