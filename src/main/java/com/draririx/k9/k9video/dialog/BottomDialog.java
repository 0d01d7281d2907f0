/*
 * Wraps a layout resource in a dialog with the dialog_full style. onCreate pins the window to the
 * bottom, applies the DialogBottomAnimation window animation, stretches the window to match its
 * parent both ways, and lets outside taps or back cancel it.
 */
package com.draririx.k9.k9video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.draririx.k9.video.R;

public class BottomDialog extends Dialog {
    private Context context;
    private int layoutRes;   // 布局文件

    public BottomDialog(Context context, int layoutRes) {
        super(context, R.style.dialog_full);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Callers can look up views of layoutRes through this decor view once onCreate has called
     * setContentView.
     */
    public View getRoot(){
        return getWindow().getDecorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);

        setContentView(layoutRes);
        // 设置window属性
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


}
