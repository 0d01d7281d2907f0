package com.draririx.k9community.widget;

/**
 * 九宫格图片点击：(列表位置, 图片序号, 图片地址, 全部图片, 图片控件)
 */
public interface OnItemPictureClickListener extends com.draririx.k9app.onlistener.OnItemPictureClickListener {
}
