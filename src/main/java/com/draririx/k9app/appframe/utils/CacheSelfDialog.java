/*
 * Confirmation dialog whose two buttons share one click handler. If setOnClickView supplied a
 * listener, it receives the clicked view and must dismiss the dialog itself; otherwise either
 * button simply dismisses.
 */
package com.draririx.k9app.appframe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.draririx.k9app.R;

/**
 * 清除缓存确认对话框，按钮 bt_close（取消）与 bt_set（清除）的点击交给 setOnClickView 的监听
 */
public class CacheSelfDialog extends Dialog {
    private View.OnClickListener mOnClickListener = null;

    public CacheSelfDialog(Activity activity) {
        super(activity);
    }

    public void setOnClickView(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cache_self);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnClickView may also be called after
                // the dialog is shown.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        };
        findViewById(R.id.bt_close).setOnClickListener(click);
        findViewById(R.id.bt_set).setOnClickListener(click);
    }
}
