/*
 * Lets the user edit a personal signature and save it through MinePresenter. onCreate registers
 * this view with the presenter and binds the title bar and the text field, so it must run before
 * any click arrives. A tap on the right title text builds a ReqModifySigOk tagged with a request
 * id and sends it asynchronously. The reply comes back in receiveMsgPresenter, which matches that
 * id, shows the server message and closes the activity only on code 200.
 */
package com.draririx.k9app.ui.BaseViews;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.draririx.k9app.beans.ReqModifySigOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;

@ContentViewId(R.layout.view_signature_layout)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class SignatureView extends EspBaseView implements IView, View.OnClickListener {

	public SharedCache mCacheHelper = null;
	private IPresenter mPresenter = null;
	private EditText mSigEdit;

	@Override
	public void onCreate(View view, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCacheHelper = SharedCache.getInstance(getActivity());
		// 成为Presenter-MessageChannel关系的订阅者
		mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

		// Gives the layout top padding equal to the status bar height unless this view's class
		// name matches SettingActivity.mClassName.
		setStatusPadding(view);

		// 标题栏
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("个人签名");

		view.findViewById(R.id.title_goback).setOnClickListener(this);

		TextView mText = (TextView) view.findViewById(R.id.title_text_right);
		mText.setText("保存");
		mText.setOnClickListener(this);

		mSigEdit = (EditText) view.findViewById(R.id.username_edittext);
	}

	@Override
	public void receivePresentPro(IPresenter[] arg0, XmlNode[] arg1) {

	}

	/**
	 * 修改签名
	 */
	public void requestModifyNick() {
		// The dialog opened here is dismissed at the start of receiveMsgPresenter for any reply,
		// whatever its request id.
		DialogUtils.ShowProgressDialog("加载中", getActivity());
		// 1.生成消息体
		ReqModifySigOk getNearBean = new ReqModifySigOk();
		// 2.指定本次的接口Id
		getNearBean.requestId = "user_modify_signature_1000";
		// 3.生成本次请求的参数
		getNearBean.signature = mSigEdit.getText().toString().trim();
		// 4.将消息发送给Presenter
		Message msg = getSendMessage(getNearBean);
		// The reply arrives later in receiveMsgPresenter, so this method returns at once.
		mPresenter.sendAsyncMsgPresenter(msg);
	}

	@Override
	public void receiveMsgPresenter(android.os.Message msg) {
		DialogUtils.DismissProgressDialog(getActivity());
		// The request id comes back under the "presenter to ui" bundle key and is matched against
		// the id set in requestModifyNick.
		String requestId = msg.getData().getString("presenter to ui");
		switch (requestId) {
		case "user_modify_signature_1000":
			ReqModifySigOk mSig = (ReqModifySigOk) msg.obj;
			// Both branches toast the server message, but only code 200 finishes the activity; on
			// any other code the screen stays open with the typed text for another try.
			if (200 == mSig.response.code) {
				// 数据解析成功。
				Toast.makeText(getActivity(), mSig.response.message, Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				// 数据解析错误。
				Toast.makeText(getActivity(), mSig.response.message, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_goback:
			finished(SignatureView.class);
			break;
		case R.id.title_text_right:
			requestModifyNick();
			break;
		}
	}

	private void setStatusPadding(View view) {
		// The padding is skipped only when this view's class name equals
		// SettingActivity.mClassName.
		if (!getClass().getName().equals(SettingActivity.mClassName)) {
			view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
		}
	}
}
