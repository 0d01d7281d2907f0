/*
 * Confirmation step of a dog transfer: shows the recipient that DogsTransferView passed in the
 * frame bundle and, on the button press, sends the transfer through MinePresenter. Nickname and
 * phone are shown as text, and the avatar is loaded with Glide using icon_user as the placeholder.
 * The request carries the recipient's member id, the recipient's phone and the dog id. The reply's
 * message is toasted either way, and code 200 also starts FunctionActivity.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqDogsTransferOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;
import com.draririx.k9app.views.RoundImageView;

/**
 * Desc: 转移确认页面
 */
@ContentViewId(R.layout.activity_dogs_transfer2)
@ParentActivity("com.draririx.k9app.ui.activities.DogsTransferActivity")
public class DogsTransferView2 extends EspBaseView implements IView, View.OnClickListener {

    private IPresenter mPresenter = null;
    private EditText mEditPhone = null;
    private Button mBtnStep = null;

    private String mDogId;
    private RoundImageView mHead = null;

    /**
     * mMemberId holds the bundle's int MEMBERID as text, the form in which it is assigned to
     * destMemberId.
     */
    private String mMemberId,mPhone;

    @Override
    public void onCreate(View rootview, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

        setStatusPadding(rootview);

        mHead = (RoundImageView) rootview.findViewById(R.id.img_user_icon);
        mBtnStep = (Button) rootview.findViewById(R.id.btn_step);
        mBtnStep.setOnClickListener(this);

        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        Bundle bundle=getIntent().getmBundle();
        mPhone=bundle.getString("PHONE");

        String nickName=bundle.getString("NICK");
        String url=bundle.getString("URL");
        mDogId=bundle.getString("DOGID");

        // A missing MEMBERID yields "0"; for example, 42 becomes "42".
        mMemberId=String.valueOf(bundle.getInt("MEMBERID",0));


        TextView text_nickname=(TextView)rootview.findViewById(R.id.text_nick);
        TextView text_phone=(TextView)rootview.findViewById(R.id.text_phone);
        text_nickname.setText(nickName);
        text_phone.setText(mPhone);

        rootview.findViewById(R.id.title_goback).setOnClickListener(this);
        rootview.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView) rootview.findViewById(R.id.title_text)).setText("转移");

        // 相对路径补全服务器地址
        if(null!=url&&!url.contains("http")){
            // For example, "/upload/a.png" gets the configured server address prepended, while any
            // URL containing "http" is used as it is; a null URL skips this step.
            url=ConfigFile.getInstance().getURL()+url;
        }
        RequestOptions options = new RequestOptions();
        // The placeholder is set as a default option on this request manager before load, so it
        // shows while the image is loading.
        Glide.with(getActivity()).applyDefaultRequestOptions(options.placeholder(R.mipmap.icon_user)).load(url).into(mHead);
    }

    private void setStatusPadding(View rootview) {
        if (!this.getClass().getName().equals(SettingActivity.mClassName)) {
            rootview.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reqestUserDogTransfer() {
        // Dismissed in receiveMsgPresenter before the reply is checked.
        DialogUtils.ShowProgressDialog("加载中...", getActivity());
        ReqDogsTransferOk dogsTransferOk = new ReqDogsTransferOk();
        dogsTransferOk.requestId = "user_dogs_transfer_1000";
        // All three values come from the bundle read in onCreate.
        dogsTransferOk.mDogTrancfer.destMemberId = mMemberId;
        dogsTransferOk.mDogTrancfer.destMemberPhoneNum = mPhone;
        dogsTransferOk.mDogTrancfer.dogId = mDogId;
        Message msg = getSendMessage(dogsTransferOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] protocols) {
    
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                this.finished(DogsTransferView2.class);
                break;
            case R.id.btn_step: {
                this.reqestUserDogTransfer();
            }
            break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String command = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(getActivity());
        switch (command) {
            case "user_dogs_transfer_1000": {
                ReqDogsTransferOk userDogsOk = (ReqDogsTransferOk) msg.obj;
                // The code is compared as an int; on success FunctionActivity is started on top,
                // and this activity is not finished.
                if (200 == userDogsOk.response.code) {


                    showToast(userDogsOk.response.message);
                    getActivity().startActivity(new Intent(getActivity(), FunctionActivity.class));

				} else {
					showToast(userDogsOk.response.message);
				}
			}
		}

	}


}
