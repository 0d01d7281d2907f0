/*
 * A form screen backed by MinePresenter: three text fields are checked in turn when the bottom
 * button is tapped, and a help icon opens a centered dialog with the payout rules. The two request
 * methods fill a bean with a requestId and a urlCode and send it through the presenter
 * asynchronously, each after showing a progress dialog. Replies come back in receiveMsgPresenter,
 * which chooses its branch by the requestId string and always dismisses the progress dialog. A
 * successful withdrawal sets a flag on MineCenterFragment and closes the screen.
 */
package com.draririx.k9app.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.dialog.BottomDialog;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.BottomBankAdapter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.ReqBankListBean;
import com.draririx.k9app.beans.ReqWithdrawBean;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.fragment.MineCenterFragment;

public class AttestationPushActivity extends EspBaseActivity implements IView, BottomBankAdapter.MyListener {

    /**
     * Set in onCreate, so the request methods can only be used after onCreate.
     */
    private IPresenter mPresenter = null;

    private EditText tv_name;
    private EditText ed_card;
    private EditText ed_number;
    private RadioGroup radio_group;
    private ImageView iv_card_front;
    private ImageView iv_card_back;
    private RecyclerView re_view;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_data);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        initView();
    }

    private void initView() {
        // The back, help and bottom buttons all route through the one onClick switch.
        findViewById(R.id.title_goback).setOnClickListener(this::onClick);
        findViewById(R.id.query_image).setOnClickListener(this::onClick);
        tv_name = findViewById(R.id.tv_name);
        ed_card = findViewById(R.id.ed_card);
        radio_group = findViewById(R.id.radio_group);
        ed_number = findViewById(R.id.ed_number);
        iv_card_front = findViewById(R.id.iv_card_front);
        iv_card_back = findViewById(R.id.iv_card_back);
        re_view = findViewById(R.id.re_view);
        findViewById(R.id.bottom_tv).setOnClickListener(this::onClick);
    }

    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] nodes) {

    }

    /**
     * Checks run in order, and the first failure shows its toast and returns, so only one message
     * appears at a time. Examples: a one-letter name fails; an ID of 17 characters fails (exactly
     * 18 is required); the third field fails when empty or exactly "0", while "00" passes.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
            case R.id.query_image:
                showCententDialog();
                break;
            case R.id.bottom_tv:
                String livecover = tv_name.getText().toString();
                if (TextUtils.isEmpty(livecover) || livecover.length() < 2) {
                    showToast("请输入请输入正确的收款人姓名");
                    return;
                }
                String livetitle = ed_card.getText().toString();
                if (TextUtils.isEmpty(livetitle) || 18 != livetitle.length()) {
                    showToast("请输入请输入正确的身份证号码");
                    return;
                }

                String liveetNumbers = ed_number.getText().toString();
                if (TextUtils.isEmpty(liveetNumbers) || liveetNumbers.equals("0")) {
                    showToast("主播昵称");
                    return;
                }
                break;
        }

    }

    /**
     * Rule text shown by the help dialog, one numbered rule per line.
     */
    private String liveText = "1、提交的银行卡号必须与收款银行一致；\n" +
            "2、提交的银行卡号必须是收款人名下的；\n" +
            "3、提现审核通过后到账时间可能会有延时，一般1-3天内到账。";

    /**
     * The dialog uses its own theme and animation and is sized to its content at the screen
     * center; the cancel button is found on the dialog, which works once setContentView has
     * attached the inflated layout.
     */
    private void showCententDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.live_dialog_play_layout, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        ((TextView) inflate.findViewById(R.id.tv_content)).setText(liveText);


    }

    private BottomDialog dialog;
    private BottomBankAdapter liveCommentAdapter;
    private RecyclerView rv_dialog_lists;

    public void initBottom() {
    }

    /**
     * Callback from BottomBankAdapter when a bank is picked: it keeps the name and hides the
     * bottom dialog, which must already exist.
     */
    @Override
    public void getData(String bankName) {
        this.bankName = bankName;
        dialog.hide();
    }

    private String bankName;

    /**
     * The requestId must match the "user_bank_list_bean" case in receiveMsgPresenter, or the reply
     * falls through the switch and the progress dialog stays up.
     */
    public void requestBankList() {

        DialogUtils.ShowProgressDialog("加载中...", this);
        ReqBankListBean req = new ReqBankListBean();
        req.requestId = "user_bank_list_bean";
        req.urlCode = "6046";
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * All six values are copied into the bean unchanged; this method does no validation.
     */
    public void requestWithdraw(String name, String idCard, String money, String bankName, String branchName, String bankCard) {

        DialogUtils.ShowProgressDialog("加载中...", this);
        ReqWithdrawBean req = new ReqWithdrawBean();
        req.requestId = "user_withdraw_bean";
        req.urlCode = "6045";
        req.name = name;
        req.idCard = idCard;
        req.money = money;
        req.bankName = bankName;
        req.branchName = branchName;
        req.bankCard = bankCard;
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receiveMsgPresenter(Message message) {

        // Messages must carry this key, since switching on a null string throws
        // NullPointerException.
        String value = message.getData().getString("presenter to ui");
        switch (value) {
            case "user_bank_list_bean":
                ReqBankListBean bean = (ReqBankListBean) message.obj;
                // Only a code other than 200 is handled here: a toast is shown and the bottom
                // dialog is cancelled, and the progress dialog is dismissed either way.
                if (200 != bean.response.getCode()) {
                    showToast("数据请求失败");
                    dialog.cancel();
                }
                DialogUtils.DismissProgressDialog(this);
                break;
            case "user_withdraw_bean":
                ReqWithdrawBean real = (ReqWithdrawBean) message.obj;
                // On code 200 the fragment flag is raised before finish; otherwise the server's
                // message is shown and the screen stays open.
                if (200 == real.response.getCode()) {
                    MineCenterFragment.isRetr = true;
                    finish();
                    showToast("提现成功");
                } else {
                    showToast(real.response.getMessage());
                }
                DialogUtils.DismissProgressDialog(this);
                break;
        }
    }
}
