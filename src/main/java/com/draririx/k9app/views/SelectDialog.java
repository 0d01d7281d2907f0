/*
 * Shows a list of option names in a full-width dialog at the bottom of the window, with a separate
 * cancel view. Tapping an option dismisses the dialog and then reports the tap to mListener. The
 * cancel view and the back key both go through cancel(), which reaches the optional
 * mCancelListener through the OnCancelListener set in onCreate.
 */
package com.draririx.k9app.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draririx.k9app.R;

import java.util.List;

/**
 * 底部选择框（如 拍照/相册），点击某项或取消后关闭
 */
public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final SelectDialogListener mListener;
    private SelectDialogCancelListener mCancelListener;
    private final List<String> mNames;
    /**
     * Kept so the cancel callback can pass the cancel view even when the back key caused the
     * cancel.
     */
    private View mCancelView;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface SelectDialogCancelListener {
        void onCancelClick(View v);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        mNames = names;
    }

    public void setmCancelListener(SelectDialogCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_dialog);
        ListView listView = (ListView) findViewById(R.id.select_dialog_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_select, mNames));
        listView.setOnItemClickListener(this);
        mCancelView = findViewById(R.id.select_dialog_cancel);
        mCancelView.setOnClickListener(this);
        Window window = getWindow();
        // Bottom gravity and a match-parent width make the dialog span the bottom edge of the
        // screen.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 取消按钮与返回键都走取消回调
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancelListener != null) {
                    // mCancelListener is read when the cancel happens, so setmCancelListener also
                    // works after the dialog is shown.
                    mCancelListener.onCancelClick(mCancelView);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss() does not fire the OnCancelListener, so choosing an option never calls the
        // cancel callback.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss(), so this click goes to the same OnCancelListener as the
        // back key.
        cancel();
    }
}
