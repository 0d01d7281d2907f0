/*
 * Collects a phone number and opens AuthCodeVIew with it. onClick moves on only when the field is
 * non-empty. It then hides the keyboard and passes phone and thirdPartyInfoId in a Bundle on a
 * UIFrameIntent from this view to AuthCodeVIew. afterTextChanged only recolours the Next button to
 * show whether any text is present and never disables it, so the emptiness check in onClick is
 * what blocks navigation.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.ui.activities.LoginActivity;

/**
 * Desc: 绑定手机页面
 */
@ContentViewId(R.layout.activity_bind_phone)
@ParentActivity("com.draririx.k9app.ui.activities.LoginActivity")
public class BindPhoneView extends EspBaseView implements View.OnClickListener, TextWatcher {
    private ImageView mBack, mDel;
    private Button mNext;
    private EditText mUser;
    private UIFrameIntent mIntent;
    private String thirdPartyInfoId;

    @Override
    protected void onCreate(View rootview, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusPadding(rootview);

        mIntent = getIntent();
        mBack = (ImageView) rootview.findViewById(R.id.img_back);
        mNext = (Button) rootview.findViewById(R.id.next);
        mDel = (ImageView) rootview.findViewById(R.id.del);
        mUser = (EditText) rootview.findViewById(R.id.edt_user);
        mUser.addTextChangedListener(this);
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mDel.setOnClickListener(this);


    }

    private void setStatusPadding(View rootview) {
        // Adds top padding equal to the status bar height unless this class's name equals
        // LoginActivity.mClassName.
        if (!this.getClass().getName().equals(LoginActivity.mClassName)) {
            rootview.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finished(BindPhoneView.class);
                break;
            case R.id.next:

                // Any non-empty text is accepted; no length or format check is made before moving
                // to the code screen.
                if (!TextUtils.isEmpty(mUser.getText())) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hidden before switching views, using the clicked button's window token.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    UIFrameIntent intent = new UIFrameIntent(BindPhoneView.class, AuthCodeVIew.class);
                    // 验证码页面从 bundle 读取手机号
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", mUser.getText().toString());
                    bundle.putString("thirdPartyInfoId", thirdPartyInfoId);
                    intent.setmBundle(bundle);
                    UIFrame.startBaseView(intent);
                }
                break;
            case R.id.del:
                // Setting empty text fires afterTextChanged, which turns the Next button grey
                // again.
                mUser.setText("");
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Grey when empty, blue otherwise; runs after every edit, including the clear done by the
        // delete icon.
        if (TextUtils.isEmpty(mUser.getText())) {
            mNext.setBackgroundColor(Color.parseColor("#aab1b9"));
        } else {
            mNext.setBackgroundColor(Color.parseColor("#438dee"));
        }
    }
}
