/*
 * Shows a dialog with no title bar, a message and one OK button that only dismisses it; the
 * message is held from construction and put into the layout in onCreate.
 */
package com.draririx.k9app.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draririx.k9app.R;

/**
 * 只有“确定”按钮的提示框
 */
public class DialogConfirm extends Dialog {

    private final String mMessage;

    public DialogConfirm(Activity activity, String message) {
        super(activity);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content; Android
        // throws if this order is swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_confirm);
        ((TextView) findViewById(R.id.dialog_confirm_message)).setText(mMessage);
        findViewById(R.id.dialog_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
