/*
 * Callback that hands a SmartRefreshLayout instance to the implementing class.
 */
package com.draririx.k9app.onlistener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void notifyRefreshListener(SmartRefreshLayout smartRefresh);
}
