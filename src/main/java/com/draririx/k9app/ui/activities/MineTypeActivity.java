/*
 * Shows one paged list, chosen by the TYPE and MEMBERID extras: the user's posts, replies or
 * collected posts, or another member's featured posts. requestNetDatas builds a request object
 * carrying a request id, a page and a page size, and sends it asynchronously through a
 * MinePresenter. Replies arrive in receiveMsgPresenter, with the request object in msg.obj and a
 * status id under "presenter to ui". The reply handler builds or extends the matching adapter,
 * advances mPage and toggles the no-data view. Tapping a post or reply row opens that post through
 * the "community_001" route.
 */
package com.draririx.k9app.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.MineReplyTabAdapter;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.MineCollectAdapter;
import com.draririx.k9app.adapter.MineTabAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.beans.ReqJingPostingOk;
import com.draririx.k9app.beans.ReqUserCollectOk;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.beans.ReqUserReplyOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的发贴-我的评论-我的收藏-
 */
public class MineTypeActivity extends EspBaseActivity implements View.OnClickListener, IView {

    /**
     * Obtained from PresenterManager for MinePresenter; requests go out through
     * sendAsyncMsgPresenter and results come back through receiveMsgPresenter.
     */
    private IPresenter mPresenter;
    private ListView mListView;
    private TextView mNoData;
    /**
     * Next page to request, starting at 1. It grows by one only after a successful reply with at
     * least one item, and refresh sets it back to 1. For example, after two non-empty pages it is
     * 3, so the next load-more asks for page 3.
     */
    private int mPage=1;
    private int mPageSize=10;
    private String mType;
    /**
     * The posting adapter serves both the user's own posts and another member's featured posts.
     * Which of the three adapters is non-null decides the branch taken by item clicks and
     * onResume.
     */
    private MineTabAdapter mMineTabAdapter=null;
    private MineReplyTabAdapter mMineReplyTabAdapter=null;
    private MineCollectAdapter mMineCollectAdapter=null;
    /**
     * Null means the signed-in user's own posts; when set, TYPE "1" lists that member's featured
     * posts instead.
     */
    private String mMemberId=null;
    private SmartRefreshLayout mSmartRefreshLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_layout);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 很明显状态栏就看不清了, 这时就需要修改状态栏文字图标颜色
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        // The presenter must exist before requestNetDatas below, which sends through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        Intent intent = getIntent();
        // TITLE fills the title bar; TYPE is matched against "1", "2" and "3" in requestNetDatas.
        String title = intent.getStringExtra("TITLE");
        mType = intent.getStringExtra("TYPE");
        mMemberId=intent.getStringExtra("MEMBERID");
        requestNetDatas(mType);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.title_text))).setText(title);
        findViewById(R.id.title_goback).setOnClickListener(this);

        mListView = findViewById(R.id.mine_listview);
        mNoData = findViewById(R.id.no_data);

        //条目点击跳转到帖子详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the posting and reply adapters lead anywhere: a posting row shares its own
                // title and content, a reply row the title and content of the post it answered.
                // When only the collect adapter is set, no intent is built and the tap does
                // nothing.
                PostingReplyStruct postingReplyStruct= null;
                Intent intent1=null;
                if(mMineTabAdapter!=null){//我的发布
                    postingReplyStruct=(PostingReplyStruct)(mMineTabAdapter.getItem(position));
                    intent1 = new Intent();
                    intent1.putExtra("shareTitle",postingReplyStruct.title);
                    intent1.putExtra("shareContent",postingReplyStruct.content);
                }else if(mMineReplyTabAdapter!=null){//我的回复
                    postingReplyStruct=(PostingReplyStruct)(mMineReplyTabAdapter.getItem(position));
                    intent1 = new Intent();
                    intent1.putExtra("shareTitle",postingReplyStruct.postTitle);
                    intent1.putExtra("shareContent",postingReplyStruct.postContent);
                }

                if(postingReplyStruct!=null && intent1!=null){
                    // postId is parsed to an Integer; if parsing throws, as for a non-numeric or
                    // null string, keyId goes under the same key instead. Example: postId "42"
                    // gives Integer 42, while "abc" falls back to keyId.
                    try {
                        intent1.putExtra("postId",Integer.valueOf(postingReplyStruct.postId));
                    }catch (Exception e){
                        intent1.putExtra("postId",postingReplyStruct.keyId);
                        e.printStackTrace();
                    }
                    Route.startActivity(MineTypeActivity.this,intent1, "community_001");
                }
            }
        });
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        //启适用加载更多
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Refresh reloads from page 1, and the reply handler then replaces the adapter because of
        // its mPage==1 check. Load-more asks for the current mPage, which the last successful
        // reply already advanced.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;//重置page为第一页
                requestNetDatas(mType);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNetDatas(mType);

            }
        });

    }

    /**
     * 根据不同的类型请求数据
     */
    private void requestNetDatas(String mType) {

        // Maps TYPE "1"/"2"/"3" to 0/1/2; any other string leaves -1, and the default branch sends
        // nothing.
        int postType=-1;
        switch (mType){//1-发贴  2-回复  3-收藏
            case "1":
                postType=0;
                break;

            case "2":
                postType=1;
                break;

            case "3":
                postType=2;
                break;
        }
        switch (postType){
            case 0:
                // Without a member id the user's own posts are requested; with one, that member's
                // featured posts.
                if(mMemberId==null){
                    requestMyPosting("user_posting_1000");
                }else{
                    requestTaJingPosting(mMemberId);
                }
                break;

            case 1:
                requestMyReplyPosting();
                break;
            case 2:
                requestMyCollect();
                break;
            default:
                break;
        }
    }

    /**
     * 我的发帖，参数user_posting_1000
     */
    private void requestMyPosting(String user_posting_1000) {
        // The progress dialog shows only on the first load, while this list's adapter is still
        // null; later loads rely on the refresh layout's own indicator. receiveMsgPresenter
        // dismisses the dialog for any reply.
        if(null==mMineTabAdapter) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        ReqUserPostingOk req = new ReqUserPostingOk();
        // receiveMsgPresenter picks its branch by matching this same id string.
        req.requestId = user_posting_1000;
        req.page=mPage;
        req.pageSize=mPageSize;
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 我的收藏
     */
    private void requestMyCollect() {
        if(null==mMineCollectAdapter) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        ReqUserCollectOk req = new ReqUserCollectOk();
        req.requestId = "user_collect_1000";
        req.page=mPage;
        req.pageSize=mPageSize;
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestTaJingPosting(String memberId) {
        if(null==mMineTabAdapter) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        ReqJingPostingOk reqJingPostingOk = new ReqJingPostingOk();
        // Besides page and size, this request carries the member whose featured posts are listed.
        reqJingPostingOk.requestId = "user_jinghua_posting_1000";
        reqJingPostingOk.page=mPage;
        reqJingPostingOk.memberId=memberId;
        reqJingPostingOk.pageSize=mPageSize;
        Message msg = getSendMessage(reqJingPostingOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    /**
     * 我的回复
     */
    private void requestMyReplyPosting() {
        if(null==mMineReplyTabAdapter) {
            DialogUtils.ShowProgressDialog("加载中", this);
        }
        ReqUserReplyOk req = new ReqUserReplyOk();
        req.requestId = "user_reply_1000";
        req.page=mPage;
        req.pageSize=mPageSize;
        Message msg = getSendMessage(req);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-binds an existing posting or reply adapter to the list on resume.
        if(mMineTabAdapter!=null){
            mListView.setAdapter(mMineTabAdapter);
        }else if(mMineReplyTabAdapter!=null){
            mListView.setAdapter(mMineReplyTabAdapter);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goback:
                finish();
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] layout) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // Every reply, success or failure, dismisses the dialog and stops both the refresh and
        // load-more indicators before it is dispatched.
        Bundle bundle = msg.getData();
        String ifSuccess = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == "+ifSuccess);
        DialogUtils.DismissProgressDialog(this);
        mSmartRefreshLayout.finishRefresh();//结束刷新
        mSmartRefreshLayout.finishLoadMore();//结束加载更多
        //这里可以直接使用message的what作switch
        int type=-1;
        // Turns the reply id into a local branch number. These numbers are independent of postType
        // in requestNetDatas: for example, "user_posting_1000" is 1 here but was postType 0 there.
        switch (ifSuccess){
            case "user_posting_1000":
                type=1;
                break;
            case "user_reply_1000":
                type=3;
                break;
            case "user_collect_1000":
                type=2;
                break;
            case "user_jinghua_posting_1000":
                type=0;
                break;
            case "request_net_exception":
                type=4;
                break;
            default:
                break;
        }
        switch (type){
            case 0://精华帖
                ReqJingPostingOk reqJingPostingOk = (ReqJingPostingOk) msg.obj;
                // Code 200 means success. On page 1, or when there is no adapter yet, a new
                // adapter replaces the list; otherwise the page's items are appended. The no-data
                // view shows only when the resulting adapter is empty. A non-200 code shows the
                // response message in a toast and leaves the list and mPage unchanged.
                if(200==reqJingPostingOk.response.code) {
                    if(null!=mMineTabAdapter && mPage!=1) {
                        mMineTabAdapter.addList(reqJingPostingOk.response.mDatas);
                    }else {
                        mMineTabAdapter = new MineTabAdapter(getApplicationContext(), reqJingPostingOk.response.mDatas);
                        mListView.setAdapter(mMineTabAdapter);
                    }
                    // An empty page does not advance mPage, so the next load-more asks for the
                    // same page again.
                    if(reqJingPostingOk.response.mDatas.size()>0) mPage++;

                    if(null!=mMineTabAdapter&&mMineTabAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), reqJingPostingOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                ReqUserPostingOk req=(ReqUserPostingOk)msg.obj;
                // Same flow as the featured-post branch, for the user's own posts.
                if(200==req.response.code) {
                    if(null!=mMineTabAdapter && mPage!=1) {
                        mMineTabAdapter.addList(req.response.mDatas);
                    }else {
                        mMineTabAdapter = new MineTabAdapter(getApplicationContext(), req.response.mDatas);
                        mListView.setAdapter(mMineTabAdapter);
                    }
                    if(req.response.mDatas.size()>0) mPage++;

                    if(null!=mMineTabAdapter&&mMineTabAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), req.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                ReqUserReplyOk reqUserCollectOk=(ReqUserReplyOk)msg.obj;
                // Same flow, for replies, using the reply adapter.
                if(200==reqUserCollectOk.response.code) {
                    if(null!=mMineReplyTabAdapter && mPage!=1) {
                        mMineReplyTabAdapter.addList(reqUserCollectOk.response.mDatas);
                    }else {
                        mMineReplyTabAdapter = new MineReplyTabAdapter(getApplicationContext(), reqUserCollectOk.response.mDatas);
                        mListView.setAdapter(mMineReplyTabAdapter);
                    }
                    if(reqUserCollectOk.response.mDatas.size()>0) mPage++;

                    if(null!=mMineReplyTabAdapter&&mMineReplyTabAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), reqUserCollectOk.response.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                ReqUserCollectOk reqUserCollectOk1=(ReqUserCollectOk)msg.obj;
                // Same flow, for collected posts.
                if(200==reqUserCollectOk1.response.code) {
                    if(null!=mMineCollectAdapter && mPage!=1) {
                        mMineCollectAdapter.addList(reqUserCollectOk1.response.mDatas);
                    }else {
                        // This adapter gets the activity as its context, while the others get the
                        // application context.
                        mMineCollectAdapter = new MineCollectAdapter(this, reqUserCollectOk1.response.mDatas);
                        mListView.setAdapter(mMineCollectAdapter);
                    }
                    if(reqUserCollectOk1.response.mDatas.size()>0) mPage++;

                    if(null!=mMineCollectAdapter&&mMineCollectAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), reqUserCollectOk1.response.message, Toast.LENGTH_SHORT).show();
                }

                break;
            case 4://网络请求失败
                // On a network failure the failed request id is read from "requestid". Only the
                // no-data view is updated, judged by the adapter that serves that id, and the list
                // and mPage stay unchanged.
                if("user_posting_1000".equals(bundle.getString("requestid")) ||
                        "user_jinghua_posting_1000".equals(bundle.getString("requestid")) ){
                    if(null!=mMineTabAdapter&&mMineTabAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }else if("user_collect_1000".equals(bundle.getString("requestid"))){
                    if(null!=mMineCollectAdapter&&mMineCollectAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }else if("user_reply_1000".equals(bundle.getString("requestid"))){
                    if(null!=mMineReplyTabAdapter&&mMineReplyTabAdapter.getCount()!=0) {
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                break;
        }

    }
}
