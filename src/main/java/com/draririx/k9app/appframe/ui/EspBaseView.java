/*
 * Base helpers for views inside UIFrame. They build a Message carrying a request pack and its id,
 * show centred toasts, close a view and hide the soft keyboard. Each helper that needs the host
 * activity returns quietly when getActivity() is null.
 */
package com.draririx.k9app.appframe.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.netokhttp.IOkNetPack;

/**
 * UIFrame 中所有 View 的基类
 */
public class EspBaseView extends UIBaseView {

    /**
     * 获取请求的发送消息实体：data "ui to presenter" = 请求ID，obj = 请求包
     */
    public Message getSendMessage(IOkNetPack okNetPack) {
        Message message = Message.obtain();
        message.obj = okNetPack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", okNetPack.getRequestId());
        message.setData(bundle);
        return message;
    }

    /**
     * 居中显示toast
     */
    public void showToast(String content) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 结束指定的 View；栈中没有可返回的 View 时，像返回键一样关闭其所在的页面
     */
    public boolean finished(Class<? extends UIBaseView> view) {
        // When UIFrame.finished succeeds, the view was closed inside the frame and true is
        // returned.
        if (UIFrame.finished(view)) {
            return true;
        }
        Activity activity = getActivity();
        // Otherwise the activity is finished only if this view's class name is the frame's top
        // view; false is returned even when the activity is finished.
        if (activity != null && view.getName().equals(UIFrame.getTopViewName())) {
            activity.finish();
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view) {
        Activity activity = getActivity();
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard without any extra hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
