/*
 * Collects a report about a post, comment or short video and sends it through one of two
 * presenters, then opens the success screen when the reply succeeds. The intent's type extra
 * selects the target: 0 reports a post, 1 and 2 report a comment (2 as a sub-comment), and 4
 * reports a short video using extras read from the saved intent at submit time. The user picks a
 * category in a six-entry grid and must enter non-blank text before bt_commit sends anything.
 * Replies arrive in receiveMsgPresenter keyed by the requestId set when sending, and that key
 * decides how msg.obj is cast.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.GridCheckAdapter;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.k9app.beans.ReqReportOk;
import com.draririx.k9app.beans.ReqShortVideoReport;
import com.draririx.k9app.presenters.PostingPresenter;
import com.draririx.k9app.presenters.VideoShortPresenter;
import com.draririx.k9app.ui.EspBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InformerActivity extends EspBaseActivity implements View.OnClickListener,IView {

    /**
     * Presenter for post and comment reports; requests built in getRePort are sent through it.
     */
    private IPresenter mPresenter=null;
    private String offenderId;
    private String postId;
    private String answeredCommentId;
    private EditText editText;
    private String type;
    private GridCheckAdapter checkAdapter;

    //短视频举报
    private IPresenter mPresenterShortVideo = null;
    /**
     * Kept only for type 4, because the short-video report reads videoId, offenderId and
     * offenderName from it when submitting. For other types it stays null and getVideoShortRePort
     * sends nothing.
     */
    private Intent mIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informer);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // Any type other than 4 reads the post ids here. On commit, types other than 0, 1, 2 and 4
        // match no branch and send nothing.
        type = getIntent().getStringExtra("type");
        if("4".equals(type)){
            mIntent=getIntent();
        }else {
            offenderId=getIntent().getStringExtra("offenderId");
            postId=getIntent().getStringExtra("postId");
            answeredCommentId=getIntent().getStringExtra("answeredCommentId");
        }
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("举报");
        //返回键
        findViewById(R.id.title_goback).setOnClickListener(this);
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        mPresenterShortVideo = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        // Category labels in grid order; the adapter's selected position is what becomes the
        // report type.
        List<String> list=new ArrayList<>();
        list.add("广告信息");
        list.add("不实信息");
        list.add("敏感信息");
        list.add("淫秽信息");
        list.add("人身攻击");
        list.add("其它");
        checkAdapter=new GridCheckAdapter(InformerActivity.this,list);
        GridView gridView= (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(checkAdapter);
        final Button button= (Button) findViewById(R.id.bt_commit);
        editText= (EditText) findViewById(R.id.informer_edittext);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit switches the button to line_two. afterTextChanged runs after this and
                // restores text_color5 when the field ends up empty, so the colour tracks whether
                // text is present.
                button.setBackgroundColor(getResources().getColor(R.color.line_two));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( editText.getText().toString().length()<1){
                    button.setBackgroundColor(getResources().getColor(R.color.text_color5));
                }

            }
        });

        button.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Whitespace-only input counts as empty, matching the trimmed content sent in the
                // request.
                if(TextUtils.isEmpty(editText.getText().toString().trim())){
                    showToast("举报内容不能为空");
                    return;
                }
                // Types 0 and 1 make the same call; getRePort checks type again to choose between
                // a post and a comment report.
                if ("0".equals(type)) {
                    getRePort(offenderId, postId, false, answeredCommentId);
                } else if ("1".equals(type)) {
                    getRePort(offenderId, postId, false, answeredCommentId);
                } else if ("2".equals(type)) {
                    getRePort(offenderId, postId, true, answeredCommentId);
                } else if ("4".equals(type)) {
                    getVideoShortRePort();
                }
                break;
            case R.id.title_goback:
                finish();
                break;
        }
    }

    private void getRePort(String offenderId, String postId, boolean isSubComment, String answeredCommentId) {
        ReqReportOk reqReportOk=new ReqReportOk();
        // Example: type 0 gives requestId report_post_1000 and ignores answeredCommentId. Type 2
        // gives report_comment_1000, an id parsed from answeredCommentId, and isSubComment true.
        // The id extras must hold decimal integers, otherwise Integer.parseInt throws
        // NumberFormatException.
        if("0".equals(type)){
            reqReportOk.requestId="report_post_1000";
        }else{
            reqReportOk.requestId="report_comment_1000";
            reqReportOk.id=Integer.parseInt(answeredCommentId);
        }
        reqReportOk.setReportType(checkAdapter.getmSelectPosition());
        reqReportOk.setPostId(Integer.parseInt(postId));
        reqReportOk.setOffenderId(Integer.parseInt(offenderId));
        reqReportOk.setContent(editText.getText().toString().trim());
        reqReportOk.setSubComment(isSubComment);
        Message msg=getSendMessage(reqReportOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    private void getVideoShortRePort() {
        if (mIntent != null) {
            // The progress dialog shown here is dismissed in receiveMsgPresenter when a reply
            // arrives.
            DialogUtils.ShowProgressDialog("提交中", this);
            ReqShortVideoReport reqShortVideoReport = new ReqShortVideoReport();
            reqShortVideoReport.requestId = "report_short_report_1000";
            // Unlike the post and comment request, the report type and ids are sent as strings,
            // with the ids taken straight from the intent.
            reqShortVideoReport.reportType = String.valueOf(checkAdapter.getmSelectPosition());
            reqShortVideoReport.videoId = mIntent.getStringExtra("videoId");
            reqShortVideoReport.offenderId = mIntent.getStringExtra("offenderId");
            reqShortVideoReport.setContent(editText.getText().toString().trim());
            reqShortVideoReport.offenderName = mIntent.getStringExtra("offenderName");
            Message msg = getSendMessage(reqShortVideoReport);
            mPresenterShortVideo.sendAsyncMsgPresenter(msg);
        }
    }


    @Override
    public void receivePresentPro(IPresenter[] mContract, XmlNode[] mSonXmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The key echoes the requestId of the request that produced this message, so it determines
        // the type of msg.obj.
        String resKey = msg.getData().getString("presenter to ui");
        // Called for every reply, before success is checked, including post and comment replies
        // for which no dialog was shown.
        DialogUtils.DismissProgressDialog(this);
        switch (resKey){
            case "report_post_1000":
                ReqReportOk reqReportOk= (ReqReportOk) msg.obj;
                // On failure the activity stays open with the user's text still entered, so it can
                // be submitted again. Only success moves to InformerSucessActivity and closes this
                // screen.
                if(reqReportOk.response.isSuccess()){
                    startActivity(new Intent(this,InformerSucessActivity.class));
                    finish();
                }
                break;
            case "report_comment_1000":
                ReqReportOk reqReportOk1= (ReqReportOk) msg.obj;
                if(reqReportOk1.response.isSuccess()){
                    startActivity(new Intent(this,InformerSucessActivity.class));
                    finish();
                }
                break;
            case "report_short_report_1000"://视频点点举报返回
                ReqShortVideoReport reqShortVideoReport = (ReqShortVideoReport) msg.obj;
                if (reqShortVideoReport.response.isSuccess()) {
                    startActivity(new Intent(this, InformerSucessActivity.class));
                    finish();
                }
                break;
        }

    }
}
