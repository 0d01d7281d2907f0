/*
 * Shows a paged list of posts for the member ID passed in the launching intent, and opens a video
 * screen or a community post screen when a row is tapped. onCreate reads the TITLE and MEMBERID
 * extras, sends the first page request, then wires the title bar, the list and the pull-to-refresh
 * layout. Every request goes through requestTaPosting, which packs mPage and mPageSize into a
 * ReqUserPostingOk and passes it to the presenter with sendAsyncMsgPresenter. The reply comes back
 * in receiveMsgPresenter, which builds or extends the adapter and advances mPage, so mPage is the
 * cursor shared by first load, refresh and load-more.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.MineTabAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 发帖
 */
public class TaPostingActivity extends EspBaseActivity implements View.OnClickListener, IView {

    /**
     * Next 1-based page to ask for; refresh sets it back to 1 and a reply with at least one row
     * moves it forward by one.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private ListView mListView;
    private TextView mNoData;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Stays null until the first successful reply; while null, requestTaPosting shows the loading
     * dialog, taps are ignored and onResume leaves the list alone.
     */
    private MineTabAdapter mMineTabAdapter = null;
    private IPresenter mPresenter;
    private String mMemberId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_layout);
        StatusBarUtil.setRootViewFitsSystemWindows(TaPostingActivity.this, true);
        StatusBarUtil.setTranslucentStatus(TaPostingActivity.this);
        if (!StatusBarUtil.setStatusBarDarkTheme(TaPostingActivity.this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(TaPostingActivity.this, 0x55000000);
        }
        // Presenter bound to this view; the replies to requests sent through it arrive in
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        mMemberId = intent.getStringExtra("MEMBERID");
        requestTaPosting(mMemberId);

        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        findViewById(R.id.title_goback).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mine_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mMineTabAdapter) {
                    PostingReplyStruct item = (PostingReplyStruct) mMineTabAdapter.getItem(position);
                    // Classification "4" rows open the video screen with the row's IDs and names;
                    // String.valueOf turns a null field into the text "null" rather than a null
                    // extra. Every other row goes to the community post screen.
                    if ("4".equals(item.classification)) {
                        Intent intent = new Intent();
                        intent.putExtra("VIDEO_ID", String.valueOf(item.postId));
                        intent.putExtra("VIDEO_TITLE", String.valueOf(item.title));
                        intent.putExtra("MEMBER_ID", String.valueOf(item.memberId));
                        intent.putExtra("MEMBER_NAME", String.valueOf(item.memberName));
                        Route.startActivity(TaPostingActivity.this, intent, "video_003");
                    } else {
                        Intent intent = new Intent();
                        // A row with a null or empty postId makes the tap do nothing;
                        // Integer.valueOf throws if postId is not a number.
                        if (null != item.postId && item.postId.length() > 0) {
                            intent.putExtra("postId", Integer.valueOf(item.postId));
                            intent.putExtra("shareTitle", item.title);
                            intent.putExtra("shareContent", item.content);
                            Route.startActivity(TaPostingActivity.this, intent, "community_001");
                        }
                    }
                }
            }
        });
        mNoData = (TextView) findViewById(R.id.no_data);

        //刷新逻辑
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more reuses mPage as it stands, because the last non-empty reply already
                // moved it to the next page. After an empty reply mPage did not move, so the same
                // page is asked for again.
                requestTaPosting(mMemberId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting mPage to 1 makes the reply replace the adapter instead of appending to
                // it.
                mPage = 1;
                requestTaPosting(mMemberId);
            }
        });

    }

    private void requestTaPosting(String memberId){
        // The dialog only appears before the first list has loaded; refresh and load-more rely on
        // the layout's own indicators.
        if (null == mMineTabAdapter) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        ReqUserPostingOk reqUserPostingOk = new ReqUserPostingOk();
        reqUserPostingOk.requestId = "user_ta_posting_1000";
        reqUserPostingOk.memberId = memberId;
        reqUserPostingOk.page = mPage;
        reqUserPostingOk.pageSize = mPageSize;
        Message m = getSendMessage(reqUserPostingOk);
        mPresenter.sendAsyncMsgPresenter(m);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches the existing adapter to the list again when the activity returns to the front.
        if (null != mMineTabAdapter) {
            mListView.setAdapter(mMineTabAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_goback:
                this.finish();
                break;
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String value = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + value);
        // The dialog and both refresh indicators are closed for every reply, whatever its request
        // ID or result.
        DialogUtils.DismissProgressDialog(this);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        switch (value) {
            case "user_ta_posting_1000":
                ReqUserPostingOk reqOk = (ReqUserPostingOk) msg.obj;
                if (200 == reqOk.response.code) {
                    //定义adapter
                    if (null != mMineTabAdapter && 1 != mPage) {
                        mMineTabAdapter.addList(reqOk.response.mDatas);
                    } else {
                        mMineTabAdapter = new MineTabAdapter(getApplicationContext(), reqOk.response.mDatas);
                        mListView.setAdapter(mMineTabAdapter);
                    }
                    // Example: a reply with 10 rows moves mPage from 2 to 3; an empty reply leaves
                    // it at 2.
                    if (reqOk.response.mDatas.size() > 0) {
                        ++mPage;
                    }
                    // The empty-state text follows the adapter's row count, so a refresh that
                    // returns nothing shows it again.
                    if (null != mMineTabAdapter && 0 != mMineTabAdapter.getCount()) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than 200 leaves the list and mPage as they were and only
                    // shows the server's message.
                    Toast.makeText(getApplicationContext(), reqOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;

            // On a network failure for this request, only the empty-state view is updated.
            case "request_net_exception":
                String requestId = bundle.getString("requestid");
                if ("user_ta_posting_1000".equals(requestId)) {
                    if (null != mMineTabAdapter && 0 != mMineTabAdapter.getCount()) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }

}
