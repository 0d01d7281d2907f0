/*
 * Shows a dialog made by its Builder, which holds the context, the balance text and the listener.
 * The dialog keeps that Builder and reads the listener on every click rather than copying it.
 * onCreate inflates the layout, fills in the balance line and sends all five buttons to onClick,
 * which maps each view id to one listener call.
 */
package com.draririx.k9community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draririx.k9community.R;

/**
 * 打赏框：三个金额选项、当前余额、确定/取消；点击确定后关闭
 */
public class ExceptionalDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogButtonClickListener {
        void getCoinsClick1(RadioButton tab1, RadioButton tab2, RadioButton tab3);

        void getCoinsClick2(RadioButton tab1, RadioButton tab2, RadioButton tab3);

        void getCoinsClick3(RadioButton tab1, RadioButton tab2, RadioButton tab3);

        void okButtonClick();

        void cancelButtonClick();
    }

    public static class Builder {
        private final Context mContext;
        private String mContent;
        private OnDialogButtonClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** 当前余额 */
        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        /** create() 之后设置也有效 */
        public Builder setOnButtonClickListener(OnDialogButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        public ExceptionalDialog create() {
            return new ExceptionalDialog(this);
        }
    }

    private final Builder mBuilder;
    /**
     * The three option buttons are found in onCreate and are null before it runs.
     */
    private RadioButton mTab1, mTab2, mTab3;

    /**
     * Private, so dialogs are made only through Builder.create().
     */
    private ExceptionalDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exceptional);
        mTab1 = (RadioButton) findViewById(R.id.exceptional_tab1);
        mTab2 = (RadioButton) findViewById(R.id.exceptional_tab2);
        mTab3 = (RadioButton) findViewById(R.id.exceptional_tab3);
        ((TextView) findViewById(R.id.exceptional_balance)).setText("我的K9币：" + (mBuilder.mContent == null ? "0" : mBuilder.mContent));
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        findViewById(R.id.exceptional_ok).setOnClickListener(this);
        findViewById(R.id.exceptional_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        OnDialogButtonClickListener listener = mBuilder.mListener;
        int id = v.getId();
        // Cancel closes the dialog itself only when there is no listener; with a listener,
        // cancelButtonClick is responsible for closing it.
        if (id == R.id.exceptional_cancel) {
            if (listener != null) {
                listener.cancelButtonClick();
            } else {
                dismiss();
            }
        } else if (id == R.id.exceptional_ok) {
            if (listener != null) {
                listener.okButtonClick();
            }
            // Runs after the listener, whether or not one is set.
            dismiss();
        } else if (listener != null) {
            if (id == R.id.exceptional_tab1) {
                listener.getCoinsClick1(mTab1, mTab2, mTab3);
            } else if (id == R.id.exceptional_tab2) {
                listener.getCoinsClick2(mTab1, mTab2, mTab3);
            } else if (id == R.id.exceptional_tab3) {
                listener.getCoinsClick3(mTab1, mTab2, mTab3);
            }
        }
    }
}
