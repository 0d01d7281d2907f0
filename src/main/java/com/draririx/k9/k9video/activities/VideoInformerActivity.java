/*
 * Report form for a video or comment: the user picks one reason from a fixed grid, writes a
 * description and submits. Intent extras supply the target ids and choose the presenter, where "1"
 * selects the short-video presenter and anything else selects the review presenter. On submit, the
 * trimmed text is checked, a report bean is built from the extras, the selected reason and the
 * text, and it is sent through getSendMessage. A successful reply opens the success screen and
 * closes this one.
 */
package com.draririx.k9.k9video.activities;

import android.annotation.SuppressLint;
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
import com.draririx.k9.k9video.adapter.GridCheckAdapter;
import com.draririx.k9.k9video.beans.ReqVideoReViewReportBean;
import com.draririx.k9.k9video.presenters.VideoShortPresenter;
import com.draririx.k9.k9video.views.VideoReviewPresenter;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoInformerActivity extends VideoBaseActivity implements View.OnClickListener, IView {
    private IPresenter mPresenter = null;
    /**
     * Value of the VIDEO_TYPE extra; it only decides which presenter handles the report.
     */
    private String     mVideoType = null;

    private GridCheckAdapter checkAdapter;
    private EditText         editText;
    private String commentId;
    /**
     * offenderId and videoId come from intent extras as strings and must hold integers, since
     * getInformer parses them with Integer.parseInt, which throws on null or non-numeric text.
     */
    private String offenderId;
    private String videoId;
    private String offenderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_informer);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        //优先使用深色状态栏文字图标, 不支持时设置半透明的状态栏颜色
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        mVideoType = getIntent().getStringExtra("VIDEO_TYPE");
        commentId = getIntent().getStringExtra("id");
        offenderId = getIntent().getStringExtra("offenderId");
        videoId = getIntent().getStringExtra("videoId");
        offenderName = getIntent().getStringExtra("offenderName");
        View mRight = findViewById(R.id.title_right_iv);
        mRight.setVisibility(View.GONE);
        TextView mTitle = findViewById(R.id.title_text);
        mTitle.setText("举报");
        findViewById(R.id.title_goback).setOnClickListener(this);
        // Comparing from the literal side means a missing extra (null) falls through to the review
        // presenter instead of throwing.
        if ("1".equals(mVideoType)) {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        } else {
            mPresenter = PresenterManager.applyProtocolPresenter(this, VideoReviewPresenter.class);
        }

        // reportType is taken from the adapter's selected position, so the order of these reasons
        // is tied to the values sent with the report.
        List<String> mCheckData = new ArrayList<>();
        mCheckData.add("广告信息");
        mCheckData.add("不实信息");
        mCheckData.add("敏感信息");
        mCheckData.add("淫秽信息");
        mCheckData.add("人身攻击");
        mCheckData.add("其它");
        checkAdapter = new GridCheckAdapter(this,mCheckData);
        GridView mGridView = (GridView)findViewById(R.id.gridview);
        mGridView.setAdapter(checkAdapter);

        final Button button = findViewById(R.id.bt_commit);
        editText = (EditText)findViewById(R.id.informer_edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit switches the button to the active color; afterTextChanged then switches
                // it back if the field ended up empty.
                button.setBackgroundColor(getResources().getColor(R.color.video_color1));
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so whitespace-only text keeps the active color even
                // though onClick rejects it.
                if(editText.getText().toString().length()<1){
                    button.setBackgroundColor(getResources().getColor(R.color.video_color9));
                }
            }
        });
        // The color is only a visual hint; clicking always reaches onClick, which does the real
        // validation.
        button.setOnClickListener(this);
    }


    @Override
    public void receivePresentPro(IPresenter[] mpresentPros, XmlNode[] nodes) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_goback) {
            finish();
        } else if (viewId == R.id.bt_commit) {
            // The text is trimmed before this check, matching the trimmed content that is sent.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToast("举报内容不能为空");
            }else{
                getInformer();
            }
        }
    }

    /**
     * 举报接口
     */
    private void getInformer() {
        ReqVideoReViewReportBean reViewReportBean = new ReqVideoReViewReportBean();
        reViewReportBean.requestId = "video_review_report_1000";
        reViewReportBean.offenderName = offenderName;
        // Both ids are parsed only at submit time, so a bad extra fails when the button is
        // pressed, not when the screen opens.
        reViewReportBean.offenderId = Integer.parseInt(offenderId);
        reViewReportBean.videoId = Integer.parseInt(videoId);
        reViewReportBean.commentId = commentId;
        // The reason sent is the grid's current selection; the text field is checked before
        // sending, the selection is not.
        reViewReportBean.reportType = checkAdapter.getmSelectPosition();
        reViewReportBean.content = editText.getText().toString().trim();
        Message msg = getSendMessage(reViewReportBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    @Override
    public void receiveMsgPresenter(Message msg) {
        String actionId = msg.getData().getString("presenter to ui");
        switch (actionId) {
            case "video_review_report_1000":
                final ReqVideoReViewReportBean detailsLogin = (ReqVideoReViewReportBean) msg.obj;
                // Only a successful response acts; on failure the form stays open with its
                // contents and no message is shown.
                if (detailsLogin.response.isSuccess()) {
                    Intent intent = new Intent(this, VideoInformerSucessActivity.class);
                    startActivity(intent);
                    // Finishing after starting the success screen means Back from there does not
                    // return to the filled-in form.
                    finish();
                }
                break;

        }
    }
}
