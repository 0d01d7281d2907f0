/*
 * Callback through which the tab adapters report the selected position.
 */
package com.draririx.k9app.scrolltopbar;

public interface OnTabItemListener {
    void onTabItemListener(int position);
}
