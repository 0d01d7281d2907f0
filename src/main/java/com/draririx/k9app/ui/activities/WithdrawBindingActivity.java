/*
 * Collects a payee's withdrawal details in a form, checks them when the bottom button is tapped,
 * and sends a withdrawal request through the presenter obtained in onCreate. The bank field is
 * filled from a bottom sheet whose bank list is fetched the first time it opens; the adapter's
 * getData callback writes the picked name back and hides the sheet. Both requests are sent
 * asynchronously and answered in receiveMsgPresenter, matched by the requestId each bean carries,
 * which also closes the progress dialog shown before sending. The wallet balance arrives as the
 * "money" extra and gates submission.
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
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class WithdrawBindingActivity extends EspBaseActivity implements IView, BottomBankAdapter.MyListener {

    private IPresenter mPresenter = null;
    private EditText tv_name;
    private EditText ed_card;
    private EditText ed_number;
    private TextView tv_bank;
    private EditText ed_affiliation;
    private EditText ed_bank;
    private List<String> list = new ArrayList<>();
    private String bankName;

    private BottomDialog dialog;
    private BottomBankAdapter liveCommentAdapter;
    private RecyclerView rv_dialog_lists;
    private Intent intent;
    private double money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_binding);
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        // Defaults to 0 when the extra is absent, which makes the later balance check reject every
        // submission.
        money = getIntent().getDoubleExtra("money", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_goback).setOnClickListener(this::onClick);
        findViewById(R.id.query_image).setOnClickListener(this::onClick);

        tv_name = (EditText) findViewById(R.id.tv_name);
        ed_card = (EditText) findViewById(R.id.ed_card);
        ed_number = (EditText) findViewById(R.id.ed_number);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_bank.setOnClickListener(this::onClick);
        ed_affiliation = (EditText) findViewById(R.id.ed_affiliation);
        ed_bank = (EditText) findViewById(R.id.ed_bank);
        findViewById(R.id.bottom_tv).setOnClickListener(this::onClick);
    }

    /**
     * Submission checks fields in a fixed order and stops at the first failure with a toast: name
     * of at least 2 characters, ID number of exactly 18 characters, amount not empty and not "0",
     * a bank chosen, branch name of at least 5 characters, card number not empty, balance of at
     * least 100, then amount as an integer of at least 100.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
            case R.id.bottom_tv:
                String name = tv_name.getText().toString();
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    showToast("请输入请输入正确的收款人姓名");
                    return;
                }
                String card = ed_card.getText().toString();
                if (TextUtils.isEmpty(card)||card.length()!=18) {
                    showToast("请输入请输入正确的身份证号码");
                    return;
                }
                String number = ed_number.getText().toString();
                if (TextUtils.isEmpty(number)||number.equals("0")) {
                    showToast("请输入请输入正确的提现金额");
                    return;
                }
                String bank = tv_bank.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    showToast("请选择收款银行");
                    return;
                }
                String affiliation = ed_affiliation.getText().toString();
                if (TextUtils.isEmpty(affiliation)|| affiliation.length() < 5) {
                    showToast("请输入请输入正确的开户地分行名称");
                    return;
                }
                String bankN = ed_bank.getText().toString();
                if (TextUtils.isEmpty(bankN)) {
                    showToast("请输入正确的银行卡号");
                    return;
                }
                  // Tests the balance passed in the intent, not the amount typed.
                  if (money<100){
                      showToast("您的的钱包少于100");
                      return;
                  }
                try {
                    // Integer.valueOf throws on input such as "150.5" or "abc", caught below with
                    // the same message as an empty amount; "99" passes the earlier "0" test but is
                    // rejected here.
                    if (Integer.valueOf(ed_number.getText().toString())<100){
                        showToast("提现金额不能少于100");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入请输入正确的提现金额");
                    return;
                }
                // The amount is sent as the typed string, not as the parsed integer.
                requestWithdraw(name,card,number,bank,affiliation,bankN);
                break;

            case R.id.tv_bank:
                initBottom();
                break;
            case R.id.tv_calendar:
                intent = new Intent(this, SelectTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.query_image:
                showCententDialog();
                break;
        }
    }
    /**
     * Builds a new centered dialog on each tap showing liveText; its cancel view dismisses it.
     */
    private void showCententDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View  inflate = View.inflate(this, R.layout.live_dialog_play_layout, null);
        dialog.setContentView(inflate);
        //获取对话框所在的窗体
        Window dialogWindow=dialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        TextView view = inflate.findViewById(R.id.tv_content);
        view.setText(liveText);
    }
    private String liveText = "1、提交的银行卡号必须与收款银行一致；\n" +
            "2、提交的银行卡号必须是收款人名下的；\n" +
            "3、提现审核通过后到账时间可能会有延时，一般1-3天内到账。";

    /**
     * An empty list means the banks have not loaded yet, or the last load failed or returned none,
     * so a fresh sheet and adapter are built and the list is requested; once loaded, the same
     * sheet is reused, since closing it and picking a bank only hide it.
     */
    public void initBottom() {
        if (list.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new BottomDialog(this, R.layout.dialog_bank);
            dialog.show();
            liveCommentAdapter = new BottomBankAdapter(this, this::getData);
            rv_dialog_lists = (RecyclerView) dialog.findViewById(R.id.dialog_bottomsheet_rv_lists);
            rv_dialog_lists.setHasFixedSize(true);
            rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
            rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());
            rv_dialog_lists.setAdapter(liveCommentAdapter);
            dialog.findViewById(R.id.dialog_bottomsheet_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide rather than dismiss keeps the sheet alive so the next tap can show it
                    // again without refetching.
                    dialog.hide();
                }
            });
            // The adapter starts empty and is filled when the reply reaches receiveMsgPresenter.
            requestBankList();
        } else {
            dialog.show();
            liveCommentAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void getData(String name) {
        // Only reachable through the adapter created in initBottom, so dialog is already set when
        // this runs.
        bankName = name;
        tv_bank.setText(bankName);
        dialog.hide();
    }

    public void requestBankList() {
        // The progress dialog is closed in receiveMsgPresenter whether the reply succeeds or
        // fails.
        DialogUtils.ShowProgressDialog("加载中...",this);
        ReqBankListBean bean = new ReqBankListBean();
        // This requestId must match the case label in receiveMsgPresenter for the reply to be
        // handled.
        bean.requestId = "user_bank_list_bean";
        bean.urlCode = "6046";
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    public void requestWithdraw(String name, String card, String number, String bank, String affiliation, String bankN) {
        DialogUtils.ShowProgressDialog("加载中...",this);
        ReqWithdrawBean bean = new ReqWithdrawBean();
        bean.requestId = "user_withdraw_bean";
        bean.urlCode = "6045";
        bean.name = name;
        bean.idCard = card;
        bean.money = number;
        bean.bankName = bank;
        bean.branchName = affiliation;
        bean.bankCard = bankN;
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // Replies are told apart by the requestId string the bundle carries under "presenter to
        // ui".
        String stringExtra = message.getData().getString("presenter to ui");
        switch (stringExtra) {
            case "user_bank_list_bean":
                ReqBankListBean bean = (ReqBankListBean) message.obj;
                if (200 == bean.response.getCode()) {
                    // Storing the returned list makes it non-empty, so later taps reuse the sheet;
                    // on failure the sheet is cancelled and the list stays empty, so the next tap
                    // retries the fetch.
                    list = bean.response.getContent().getList();
                    liveCommentAdapter.setDatas(list);
                } else {
                    showToast("数据请求失败");
                    dialog.cancel();
                }
                DialogUtils.DismissProgressDialog(this);
                break;
            case "user_withdraw_bean":
                ReqWithdrawBean withdrawBean = (ReqWithdrawBean) message.obj;
                if (200 == withdrawBean.response.getCode()) {
                    // Sets a static flag on MineCenterFragment before closing this screen.
                    MineCenterFragment.isRetr=true;
                    finish();
                    showToast("提现成功");
                } else {
                    // On failure the form stays open with the server's message so the user can
                    // correct the input.
                    showToast(withdrawBean.response.getMessage());
                }
                DialogUtils.DismissProgressDialog(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The bank sheet may still exist while hidden, so it is dismissed before the activity goes
        // away.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
