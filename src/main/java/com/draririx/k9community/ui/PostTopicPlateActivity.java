/*
 * Shows a list of topic categories fetched asynchronously through a PostingPresenter and returns
 * the one the user taps to the calling activity. onCreate binds the presenter, then initView sets
 * up the header, sends the category request and attaches the adapter. The reply arrives in
 * receiveMsgPresenter, which fills the list the adapter wraps. A tap on a row finishes with result
 * code 100 and the topic name and id as extras.
 */
package com.draririx.k9community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.PostTopicPlateAdapter;
import com.draririx.k9community.beans.ReqClassifyInfoBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.respbeans.RespPostTopicClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class PostTopicPlateActivity extends BaseActivity implements IView {

    private TextView textViewTitle;
    private ImageView textViewLeft, textViewRight;
    private ListView mListview;
    private PostTopicPlateAdapter adapter;
    /**
     * The adapter holds this same list instance, so appending to it and calling
     * notifyDataSetChanged is how the reply reaches the screen.
     */
    private List<RespPostTopicClassifyBean.Content> classifyBeans = new ArrayList<>();
    private IPresenter mPresenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_send_layout);
        // Must be bound before initView, because getClassify sends its request through this
        // presenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this,
                PostingPresenter.class);
        initView();
    }

    private void initView() {
        textViewLeft = (ImageView) findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewRight = (ImageView) findViewById(R.id.imgViewRight);
        mListview = (ListView) findViewById(R.id.listView);
        textViewLeft.setVisibility(View.GONE);
        textViewTitle.setText("话题选择");
        textViewRight.setVisibility(View.VISIBLE);
        // The close button finishes without calling setResult, so the caller gets the default
        // canceled result rather than 100.
        textViewRight.setImageResource(R.mipmap.community_closeblack);
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request goes out before initData creates the adapter, and the reply handler calls
        // notifyDataSetChanged on that adapter.
        getClassify();
        initData();
    }

    private void initData() {
        adapter = new PostTopicPlateAdapter(PostTopicPlateActivity.this, classifyBeans);
        mListview.setAdapter(adapter);
        adapter.setOnTopicClickListener(new PostTopicPlateAdapter.onTopicClickListener() {
            @Override
            public void onTopicClick(String topic, int id) {
                Intent intent = new Intent();
                intent.putExtra("result", topic);
                intent.putExtra("id", id);
                // Callers must check for result code 100 and read the "result" (topic text) and
                // "id" extras.
                setResult(100, intent);
                finish();
            }
        });
    }

    private void getClassify() {
        ReqClassifyInfoBean reqClassifyInfoBean = new ReqClassifyInfoBean();
        ReqClassifyInfoBean.EntryMap map = new ReqClassifyInfoBean.EntryMap();
        // This request id is the same string that receiveMsgPresenter matches to recognise the
        // reply.
        reqClassifyInfoBean.requestId = "post_classify_1000";
        reqClassifyInfoBean.setMap(map);
        Message msg = getSendMessage(reqClassifyInfoBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void receivePresentPro(IPresenter[] sendPresenters, XmlNode[] sendXmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The presenter reports which request this reply belongs to under this key.
        String msgType = msg.getData().getString("presenter to ui");
        switch (msgType) {
            case "post_classify_1000":
                ReqClassifyInfoBean reqClassifyInfoBean = (ReqClassifyInfoBean) msg.obj;
                // On failure a toast is shown and the list stays as it was.
                if (!reqClassifyInfoBean.response1.getSuccess()) {
                    Toast.makeText(PostTopicPlateActivity.this, reqClassifyInfoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Null or empty content changes nothing; otherwise the items are appended to the
                // existing list, not swapped in.
                if (reqClassifyInfoBean.response1.getContent() != null && reqClassifyInfoBean.response1.getContent().size() > 0) {
                    classifyBeans.addAll(reqClassifyInfoBean.response1.getContent());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
