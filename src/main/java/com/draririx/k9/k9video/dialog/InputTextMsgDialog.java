/*
 * Shows a one-line text box pinned to the bottom of the screen with the keyboard up. Text is sent
 * either by the send button or by the keyboard's send action; both go through send(), which
 * rejects blank input, passes the trimmed text to the listener and closes the dialog. Every close,
 * whether by sending or otherwise, is reported to the listener through its dismiss callback.
 */
package com.draririx.k9.k9video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draririx.k9.video.R;

/**
 * 底部评论输入框，点击发送后回调内容并关闭
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        /** 输入框关闭 */
        void dismiss();
    }

    private OnTextSendListener mOnTextSendListener;
    private EditText mEditText;
    private String mHint;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        // Installed in the constructor, so a close of any kind reaches the listener, not only a
        // close after sending.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.dismiss();
                }
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /**
     * May be called before the views exist; the hint is kept and applied in onCreate.
     */
    public void setHint(String hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_text_msg);
        mEditText = (EditText) findViewById(R.id.input_msg_edit);
        mEditText.setHint(mHint);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                // Other editor actions return false so the default handling still runs.
                return false;
            }
        });
        findViewById(R.id.input_msg_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard opens with the dialog and the window shrinks above it instead of being
            // covered.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has set mEditText, so focus lands in the box each time the dialog is
        // shown.
        mEditText.requestFocus();
    }

    private void send() {
        // Surrounding spaces are dropped, so "  hi " is sent as "hi", while "   " counts as empty
        // and keeps the dialog open.
        String msg = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        // Cleared after the callback so the next show starts empty; dismiss then fires the
        // listener's dismiss after onTextSend.
        mEditText.setText("");
        dismiss();
    }
}
