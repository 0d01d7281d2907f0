/*
 * Collects user feedback text and submits it to the server. Typing recolours the submit button,
 * and a click sends a non-empty text through MinePresenter under the request id
 * "user_feedback_1000". receiveMsgPresenter closes the progress dialog, then either confirms
 * success and finishes the activity or shows the server's message.
 */
package com.draririx.k9app.ui.BaseViews;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqFeedBackOk;
import com.draririx.k9app.presenters.MinePresenter;

@ContentViewId(value = R.layout.view_feedback_layout)
@ParentActivity(value = "com.draririx.k9app.ui.activities.SettingActivity")
public class FeedBackView extends EspBaseView implements IView, View.OnClickListener {
    public SharedCache mCacheHelper = null;
    private IPresenter mPresenter = null;
    private EditText mEditText;
    @Override
    public void onCreate(View contentView, final Bundle parms) {
        super.onCreate(parms);
        mCacheHelper = SharedCache.getInstance(this.getActivity());
        setStatusPadding(contentView);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        ((TextView)contentView.findViewById(R.id.title_text)).setText("意见反馈");
        contentView.findViewById(R.id.title_goback).setOnClickListener(this);
        contentView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        final Button button = (Button)contentView.findViewById(R.id.bt_commit);
        button.setOnClickListener(this);
        mEditText =(EditText)contentView.findViewById(R.id.feedback_edittext);
        // Every edit gives the button the line_two colour, and afterTextChanged switches it back
        // to text_color5 once the field is empty. The colour therefore shows whether there is
        // anything to submit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                button.setBackgroundColor(getResources().getColor(R.color.line_two));
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The empty check runs after onTextChanged has already recoloured the button, so
                // deleting the last character ends on text_color5.
                if(mEditText.getText().toString().length()<1)
                    button.setBackgroundColor(getResources().getColor(R.color.text_color5));
            }
        });

    }

    private void setStatusPadding(View view){
        if(!this.getClass().getName().equals(com.draririx.k9app.ui.activities.SettingActivity .mClassName)){
            int statusHeight=  ECK9App.mStatusBarHeight;
            view.setPadding(0,statusHeight,0,0);
        }
    }

    /**
     * Shows a progress dialog and sends the text asynchronously. The reply is matched by request
     * id in receiveMsgPresenter.
     */
    public void requestFeedBackk(String feedBack){
        DialogUtils.ShowProgressDialog("提交中",this.getActivity());
        ReqFeedBackOk reqFeedBackOk = new ReqFeedBackOk();
        reqFeedBackOk.requestId="user_feedback_1000";
        reqFeedBackOk.feedback=feedBack;
        Message msg = getSendMessage(reqFeedBackOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit:{
                // Empty input is rejected with a toast before any request is made. Text made only
                // of spaces still has a length of 1 or more and is sent.
                if(mEditText.getText().toString().length()<1){
                    Toast.makeText(this.getActivity(),"反馈内容不能为空!",Toast.LENGTH_SHORT).show();
                    return;
                }
               requestFeedBackk(mEditText.getText().toString());
            }
            break;
            case R.id.title_goback:{
                finished(FeedBackView.class);
            }
         break;

        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        DialogUtils.DismissProgressDialog(this.getActivity());
        Bundle bd = msg.getData();
        String value = bd.getString("presenter to ui");
        switch (value) {
            case "user_feedback_1000":{
                ReqFeedBackOk resp =(ReqFeedBackOk)msg.obj;
                // On code 200 a fixed success toast is shown and the activity is finished. Any
                // other code shows the server's message and keeps the text for another attempt.
                if(200==resp.response.code){
                    Toast.makeText(this.getActivity(),"提交成功",Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else {
                    Toast.makeText(this.getActivity(),resp.response.message,Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
