/*
 * Edits the user's nickname. The field is filled from the cached "nick_name" value. Tapping the
 * right title text sends a ReqModifyNickOk request through MinePresenter without blocking, and
 * shows a progress dialog while it runs. The reply comes back to receiveMsgPresenter and is
 * matched by its request id. On code 200 the trimmed text is cached and the activity is finished;
 * on any other code the server's message is shown. onCreate must run before any click, because it
 * sets the cache, the edit field and the presenter that the other methods use.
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
import com.draririx.k9app.beans.ReqModifyNickOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.SettingActivity;

@ContentViewId(R.layout.view_modifynick_layout)
@ParentActivity("com.draririx.k9app.ui.activities.SettingActivity")
public class ModifyNickView extends EspBaseView implements IView,View.OnClickListener{

    /**
     * Set in onCreate. It is read there to fill the field and written only after a successful
     * reply.
     */
    public SharedCache mCacheHelper = null;
    public String mNickName;
    private IPresenter mPresenter = null;
    private EditText mEditName = null;

    @Override
    public void onCreate(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the field is filled from the cache a few lines below.
        mCacheHelper = SharedCache.getInstance(getActivity());
        // 设置状态栏高度填充
        setStatusPadding(view);

        mEditName = (EditText) view.findViewById(R.id.username_edittext);
        mEditName.setText(mCacheHelper.getCacheString("nick_name"));
        // Registers this view with the presenter, so the presenter's replies arrive through
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText("修改用户昵称");
        view.findViewById(R.id.title_goback).setOnClickListener(this);
        TextView rightView = (TextView) view.findViewById(R.id.title_text_right);
        rightView.setText("保存");
        rightView.setOnClickListener(this);
    }

    private void setStatusPadding(View view) {
        // Adds top padding equal to the status bar height unless this class's name equals
        // SettingActivity.mClassName.
        if (!getClass().getName().equals(SettingActivity.mClassName)) {
            view.setPadding(0, ECK9App.mStatusBarHeight, 0, 0);
        }
    }

    public void requestModifyNick(){
        DialogUtils.ShowProgressDialog("加载中", getActivity());
        ReqModifyNickOk request = new ReqModifyNickOk();
        // receiveMsgPresenter matches the reply by this same string.
        request.requestId = "user_modifynick_1000";
        // Trimmed before sending. Input that is empty or only spaces goes out as an empty string,
        // because nothing here checks for it.
        request.nickName = mEditName.getText().toString().trim();
        Message msg = getSendMessage(request);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    @Override
    public void receiveMsgPresenter(Message msg) {
        // The dialog is dismissed for every reply, before the key is checked.
        DialogUtils.DismissProgressDialog(getActivity());
        String uiNodeKey = msg.getData().getString("presenter to ui");
        // Any key other than this request's id falls through and does nothing.
        switch (uiNodeKey) {
            case "user_modifynick_1000":
                ReqModifyNickOk reqModifyUserOk = (ReqModifyNickOk) msg.obj;
                if (200 == reqModifyUserOk.response.code) {
                    //进行页面跳转

                    Toast.makeText(getActivity(), "昵称修改成功", Toast.LENGTH_SHORT).show();
                    // Caches the field's current trimmed text, not a value from the response.
                    mCacheHelper.cacheString("nick_name",mEditName.getText().toString().trim());
                    // Closes the host activity rather than only this view.
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), reqModifyUserOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.title_text_right:
                requestModifyNick();
                break;
            case R.id.title_goback:
                finished(ModifyNickView.class);
                break;
        }

    }
}
