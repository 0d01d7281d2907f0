package com.draririx.k9app.appframe.utils;

/**
 * 进度对话框：ShowProgressDialog / DismissProgressDialog / ClearActvitiyDialog
 * 由 com.lzy.imagepicker.util.DialogUtils 实现，两处共用一个对话框表。
 */
public class DialogUtils extends com.lzy.imagepicker.util.DialogUtils {
}
