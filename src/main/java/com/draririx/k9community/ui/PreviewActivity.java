/*
 * Shows a preview of a post composed on another screen: the title, topic and HTML body come from
 * the starting intent, and the body is rendered in a WebView. Tapping the right title-bar button
 * sends a release request through a PostingPresenter. The reply arrives asynchronously in
 * receiveMsgPresenter and is matched by its request id. On success it shows a reward toast, sends
 * a refresh notification and closes both this screen and the posting screen. On failure it shows
 * the server's message. Page script can call back into the activity through an object registered
 * as "android".
 */
package com.draririx.k9community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.beans.ReqReleasePostBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.umeng.analytics.MobclickAgent;

public class PreviewActivity extends BaseActivity implements View.OnClickListener,IView {
    private IPresenter mPresenter = null;
    private WebView mWebView;
    private ImageView textViewLeft;
    private TextView textViewTitle,mPreView,mTitle,mTopic;
    private String dataStr,title,topic;
    private Context mContext;

    /**
     * Board id for the release request; it stays 0 when the intent carries no "id" extra.
     */
    private int id_2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_show_preview);
        mContext = this;
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        dataStr = getIntent().getStringExtra("diarys");
        title = getIntent().getStringExtra("title");
        // Integer.parseInt throws NumberFormatException if the "id" extra is present but not
        // numeric, such as "abc".
        if(getIntent().getStringExtra("id") != null){
            id_2 = Integer.parseInt(getIntent().getStringExtra("id"));
        }
        topic = getIntent().getStringExtra("topic");
        initWebView(dataStr);
    }

    /**
     * Wires the title bar and enables JavaScript in the WebView, then loads the body as inline
     * HTML with no base URL.
     */
    public void initWebView(String data){


        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText("发帖");

        mPreView = (TextView) findViewById(R.id.textViewRight);
        mPreView.setVisibility(View.VISIBLE);

        mTitle = (TextView) findViewById(R.id.publish_ed_desc);
        mTopic = (TextView) findViewById(R.id.tv_choose_a_topic);
        mWebView = (WebView) findViewById(R.id.showdiarys);
        WebSettings mWebSettings = mWebView.getSettings();
        mTitle.setText(title);
        mTopic.setText(topic);

        textViewLeft.setOnClickListener(this);
        mPreView.setOnClickListener(this);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // Page script reaches the bridge as window.android, so android.returnAndroid(text) runs
        // the method below.
        mWebView.addJavascriptInterface(new AndroidJavaScript(getApplication()), "android");

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A style rule is prepended so every image is scaled to the full column width;
        // SINGLE_COLUMN layout and overview mode are set above for the same narrow display.
        data = "</Div><head><style>img{ width:100% !important;}</style></head>" + data;

        mWebView.loadDataWithBaseURL(null,data,"text/html","utf-8",null);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        }
        // The right title-bar button is the publish action; it logs an analytics event before
        // sending the request.
        if (id == R.id.textViewRight) { //发布
            MobclickAgent.onEvent(mContext,"025");
            getRelease();
        }

    }

    /**
     * The progress dialog opened here is dismissed in receiveMsgPresenter when any presenter reply
     * arrives.
     */
    private void getRelease(){
        DialogUtils.ShowProgressDialog("加载中",this);
        ReqReleasePostBean bean = new ReqReleasePostBean();
        // This id must match the case label in receiveMsgPresenter, or the reply is ignored.
        bean.requestId = "release_post_1000";
        bean.setBoardId(id_2);
        bean.setSubject(title);
        bean.setContent(dataStr.replace(ConfigFile.getInstance().getURL(),""));
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    /**
     * Holds the context it is given, but the methods below use the outer activity for the toast
     * and the new screen.
     */
    private class AndroidJavaScript {
        Context mContxt;
        public AndroidJavaScript(Context c){
            mContxt = c;
        }
        @JavascriptInterface
        public void returnAndroid(String result){
            // Only a non-empty result shows a toast and opens PostingActivity, with the text
            // passed as the "name" extra.
            if (!result.isEmpty() && !result.equals("")){
                Toast.makeText(getApplication(),result, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PreviewActivity.this, PostingActivity.class);
                intent.putExtra("name",result);
                startActivity(intent);
            }
        }
    }



    @Override
    public void receivePresentPro(IPresenter[] presenter, final XmlNode[] data) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The reply's request id is read from the bundle key "presenter to ui" and chooses the
        // case below.
        String sMsg = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        switch (sMsg){
            case "release_post_1000":
                ReqReleasePostBean bean = (ReqReleasePostBean)msg.obj;
                if(bean.response.isSuccess()){
                    showToast();
                    RouteNotify.notifyRefresh("postion_send_refesh");
                    this.finish();
                    // The posting screen is finished through its static instance, and the
                    // reference is then cleared.
                    PostingActivity.instance.finish();
                    PostingActivity.instance = null;
                }else {
                    Toast.makeText(PreviewActivity.this,bean.response.getMessage(),Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * Builds a toast that announces the coin reward, with the text recoloured and a coin image
     * inserted before it.
     */
    public void showToast(){
        try {
            Toast toast = Toast.makeText(mContext,
                    "+10 k9币",Toast.LENGTH_SHORT);
            // The text is assumed to be the first child of the toast's LinearLayout view; if the
            // cast or lookup fails, the catch below prints the stack trace and no toast is shown.
            TextView textView = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
            textView.setTextColor(Color.parseColor("#ffce30"));
            ImageView image = new ImageView(mContext);
            image.setImageResource(R.mipmap.goldcoin);
            ((LinearLayout) toast.getView()).addView(image,0);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                    0, 0);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
