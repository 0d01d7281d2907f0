/*
 * Login screen for the forum. initView binds the views and sends every click to onClick, and a
 * TextInputListener on both fields restyles the login button as text changes. The agreement and
 * privacy links open BaseWebViewActivity for a result under forumLoginType, and onActivityResult
 * ticks the agreement checkbox when that activity returns the same code. Login moves on to
 * BindinPhoneActivity only when the checkbox is ticked and both fields are non-empty.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draririx.k9app.R;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.loadwebview.BaseWebViewActivity;

public class ForumLogingActivity extends EspBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_loging);
        initView();
    }

    private Button mBtn_Login;
    private EditText mEdt_User;
    private EditText mEdt_Pw;
    private ImageView mCheckPw;
    private CheckBox check_norm;

    private Intent intent;
    private void initView() {
        mBtn_Login = (Button)findViewById(R.id.btn_login);
        // The login button, password eye, back bar and both agreement links share onClick, which
        // tells them apart by view id.
        mBtn_Login.setOnClickListener(this::onClick);
        check_norm= (CheckBox)findViewById(R.id.check_norm);

        mCheckPw=(ImageView)findViewById(R.id.check_psw);
        mCheckPw.setOnClickListener(this::onClick);

        mEdt_User = (EditText) findViewById(R.id.edt_user);
        // Each field gets its own listener instance, but every listener reads both fields, so
        // typing in either one re-evaluates the button style.
        mEdt_User.addTextChangedListener(new TextInputListener());
        mEdt_Pw = (EditText) findViewById(R.id.edt_pw);
        mEdt_Pw.addTextChangedListener(new TextInputListener());

        tvTitleLeft = (LinearLayout) findViewById(R.id.title_goback);
        tvTitleLeft.setOnClickListener(this::onClick);

        findViewById(R.id.tv_norm2).setOnClickListener(this::onClick);
        findViewById(R.id.tv_norm).setOnClickListener(this::onClick);

    }

    LinearLayout tvTitleLeft;

    public  static  int forumLoginType=1080;

    int clickCount = 0;
    public void onClick(View view) {
        switch (view.getId()) {
            // Both link cases put forumLoginType in the extras and use it as the request code;
            // onActivityResult needs it back as the result code before it ticks the checkbox.
            case R.id.tv_norm:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("TITLE", "注册协议");
                intent.putExtra("requestCode",forumLoginType);
                startActivityForResult(intent,forumLoginType);
                break;
            case R.id.tv_norm2:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("requestCode",forumLoginType);
                startActivityForResult(intent,forumLoginType);
                break;
            case R.id.title_goback:
                finish();
                break;
            case R.id.check_psw:
                // On the first click clickCount is 0, so the password is shown with the open-eye
                // icon and the count becomes 1; the second click masks it again.
                if (clickCount % 2 == 0) {
                    mEdt_Pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCheckPw.setImageDrawable(getResources().getDrawable(R.mipmap.eye_open));
                    clickCount++;
                } else {
                    mEdt_Pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCheckPw.setImageDrawable(getResources().getDrawable(R.mipmap.eye_close));
                    clickCount++;
                }
                break;
            case  R.id.btn_login:
                // The agreement check runs first, so empty fields with an unticked box get the
                // agreement message, not the empty-field one.
                if (!check_norm.isChecked()){
                    showToast("请勾选协议");
                    return;
                }
                // Only emptiness is checked here, so a one-character field passes, even though
                // onTextChanged keeps the plain button background until both fields have at least
                // two characters.
                if (!mEdt_User.getText().toString().equals("") && !mEdt_Pw.getText().toString().equals("")) {
                    startActivity(new Intent(ForumLogingActivity.this, BindinPhoneActivity.class));
                } else {
                    showToast("账号或密码不能为空！");
                }
                break;
                default:
                    break;
        }
    }


    class TextInputListener implements TextWatcher {

        @Override
        public void beforeTextChanged (CharSequence s,int start, int count, int after){

        }

        @Override
        public void onTextChanged (CharSequence s,int start, int before, int count){

                // Both lengths must exceed 1: user "ab" with password "c" keeps shape_commit_bt01,
                // and one more password character switches it to shape_commit_bt02.
                if (mEdt_User.getText().toString().length() > 1 && mEdt_Pw.getText().toString().length() > 1) {
                    mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt02);
                } else {
                    mBtn_Login.setBackgroundResource(R.drawable.shape_commit_bt01);
                }
        }

        @Override
        public void afterTextChanged (Editable s){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal forumLoginType, so a cancelled web view or any other result leaves
        // the checkbox as it was.
        if(requestCode==forumLoginType&&resultCode==forumLoginType){
            check_norm.setChecked(true);
        }
    }

}
