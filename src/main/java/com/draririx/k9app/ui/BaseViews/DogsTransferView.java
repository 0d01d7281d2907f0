/*
 * First step of transferring a dog: the user enters the recipient's phone number, which is looked
 * up through MinePresenter. The dog id comes from the hosting activity's Intent extra DOGID. When
 * the lookup returns code 200, the dog id, phone, nickname, member id and avatar URL are bundled
 * and DogsTransferView2 is opened. Any other code shows a not-found dialog. One length rule, more
 * than one character, drives both the button background and whether a lookup is sent.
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

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqUserPhoneOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.views.DialogConfirm;

/**
 * Desc: 转移页面，输入对方手机号
 */
@ContentViewId(R.layout.activity_dogs_transfer)
@ParentActivity("com.draririx.k9app.ui.activities.DogsTransferActivity")
public class DogsTransferView extends EspBaseView implements IView, View.OnClickListener, TextWatcher {

	private IPresenter mPresenter = null;
	private EditText mEditPhone = null;
	private Button mBtnStep = null;
	private String mDogId;
	/**
	 * Kept so hideSoftInput can be given the root view after navigating.
	 */
	private View mView;
	@Override
	public void onCreate(View rootview, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        mView=rootview;
		setStatusPadding(rootview);

		mEditPhone = (EditText) rootview.findViewById(R.id.edit_phone);
		mBtnStep = (Button) rootview.findViewById(R.id.btn_step);
		mBtnStep.setOnClickListener(this);


		// Read from the activity's Android Intent, not from the frame bundle that the next view
		// reads from.
		mDogId = getActivity().getIntent().getStringExtra("DOGID");

		mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

		rootview.findViewById(R.id.title_goback).setOnClickListener(this);
		rootview.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
		((TextView)rootview.findViewById(R.id.title_text)).setText("转移");

        mEditPhone.addTextChangedListener(this);
	}

	private void setStatusPadding(View rootview) {
		// Pads below the status bar unless this class's name equals SettingActivity.mClassName.
		if(!this.getClass().getName().equals(SettingActivity.mClassName)) {
			rootview.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void reqestUserDogInfo(){
		// Dismissed in receiveMsgPresenter before the reply is handled.
		DialogUtils.ShowProgressDialog("加载中...",getActivity());
		ReqUserPhoneOk reqUserPhone = new ReqUserPhoneOk();
		reqUserPhone.requestId = "user_info_phonenum_1000";
		reqUserPhone.phoneNum= mEditPhone.getText().toString();
		Message msg = getSendMessage(reqUserPhone);
		mPresenter.sendAsyncMsgPresenter(msg);
	}
	@Override
	public void receivePresentPro(IPresenter[] presenters, XmlNode[] protocols) {
    
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_goback:
			this.finished(DogsTransferView.class);
			break;
		case R.id.btn_step:{
				// For example, "1" sends nothing and "13" sends a lookup; this is the same
				// threshold as onTextChanged.
				if(mEditPhone.getText().toString().length()>1)
					this.reqestUserDogInfo();
			}
			break;
		}
	}

	@Override
	public void receiveMsgPresenter(Message msg) {
		String command = msg.getData().getString("presenter to ui");
		DialogUtils.DismissProgressDialog(getActivity());
        switch (command) {
			case "user_info_phonenum_1000":{
				ReqUserPhoneOk userPhoneOk = (ReqUserPhoneOk) msg.obj;							
				if (200==userPhoneOk.response.code) {
					UIFrameIntent intent=new UIFrameIntent(DogsTransferView.class,DogsTransferView2.class);
					Bundle bundle=new Bundle();
					bundle.putString("DOGID",mDogId);
					// PHONE is the number sent in the lookup, read back from the request bean.
					bundle.putString("PHONE", userPhoneOk.phoneNum);
					bundle.putString("NICK", userPhoneOk.response.content.nickName);

					// Stored as an int; DogsTransferView2 reads it with a default of 0 and turns
					// it into a string.
					bundle.putInt("MEMBERID", userPhoneOk.response.content.id);
					bundle.putString("URL", userPhoneOk.response.content.memberIcon);
					intent.setmBundle(bundle);
					UIFrame.startBaseView(intent);
					// The keyboard is hidden after the next view has been started.
					hideSoftInput(mView);
				} else {
					new DialogConfirm(getActivity(), "用户不存在,请输入正确的手机号").show();
				}
			}
		}

	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(mEditPhone.getText().toString().length()>1){
			// Switches between two button backgrounds only; the button stays clickable, and
			// onClick repeats the length check.
			mBtnStep.setBackgroundResource(R.drawable.shape_commit_bt02);
		}else{
			mBtnStep.setBackgroundResource(R.drawable.shape_commit_bt01);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
