package com.draririx.searchview;

/**
 * @ClassName: bCallBack
 * @Description: 返回按钮监听回调事件
 */
public interface bCallBack {
    /**
     * Called from the cancel button, and from the clear icon once visibletype is "GONE".
     */
    public void BackAciton();
}
