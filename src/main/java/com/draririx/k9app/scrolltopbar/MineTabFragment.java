/*
 * Shows one of three lists of the current user's content, chosen by the "TYPE" argument: "1" for
 * posts, "2" for replies, "3" for favourites. onCreateView gets a presenter, wires the list, its
 * footer and item clicks, then sends a paged request through the presenter. The answer arrives
 * asynchronously in receiveMsgPresenter, keyed by request id, which builds a new adapter and sets
 * the footer and empty-text visibility. Because mTypeId is fixed for an instance, only one of the
 * two adapter fields is ever filled, and the click and resume handlers use whichever is set,
 * checking the posting adapter first.
 */
package com.draririx.k9app.scrolltopbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.MineReplyTabAdapter;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.MineTabAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.FansInfoStruct;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.beans.ReqUserReplyOk;
import com.draririx.k9app.onlistener.OnRefreshListener;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.activities.MineActivity;
import com.draririx.k9app.ui.activities.TaMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineTabFragment extends BaseFragment implements IView,OnRefreshListener {

    private ListView mListView;
    /**
     * Routes both the request choice and the footer's target title; a value other than "1", "2" or
     * "3" sends no request and the footer opens nothing.
     */
    private String mTypeId = "";
    /**
     * Page number sent with each request; it is reset to 1 when the view is created.
     */
    private int mPage = 1;
    /**
     * Used for both the posts and the favourites lists, since both responses carry the same struct
     * type.
     */
    private MineTabAdapter mMineTabAdapter = null;
    private IPresenter mPresenter;
    private MineReplyTabAdapter mMineReplyTabAdapter = null;
    /**
     * 没有数据时提示语句
     */
    private TextView mTextNo = null;

    /**
     * Footer opens MineActivity for the full list; it is hidden when a response has fewer items
     * than a threshold.
     */
    private View mViewFooter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.top_minefragement_layout, container, false);

        // The presenter must exist before requestNetDatas below, because every request is sent
        // through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);

        // Arguments must hold "TYPE"; a null value would make the switch on it throw a
        // NullPointerException.
        mTypeId = getArguments().getString("TYPE");
        mListView = mView.findViewById(R.id.frag_listview);
        mTextNo = mView.findViewById(R.id.no_data);
        // The footer is added before any adapter is set on the list.
        mViewFooter = inflater.inflate(R.layout.listview_footview_layout, null);
        mListView.addFooterView(mViewFooter);
        mViewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpMineActivity();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostingReplyStruct mPostingReplyStruct = null;

                Intent intent = null;

                // Posts and favourites share the post's own title and content as share text.
                // Replies use postTitle/postContent, i.e. the post that was replied to. All three
                // open the "community_001" route with the item's keyId.
                if(null != mMineTabAdapter){
                     mPostingReplyStruct = (PostingReplyStruct) mMineTabAdapter.getItem(position);
                     intent = new Intent();
                    intent.putExtra("shareTitle", mPostingReplyStruct.title);
                    intent.putExtra("shareContent", mPostingReplyStruct.content);
                }
                else if(null != mMineReplyTabAdapter){
                    mPostingReplyStruct = (PostingReplyStruct) mMineReplyTabAdapter.getItem(position);
                    intent = new Intent();
                    intent.putExtra("shareTitle", mPostingReplyStruct.postTitle);
                    intent.putExtra("shareContent", mPostingReplyStruct.postContent);
                }
                if(mPostingReplyStruct != null && intent != null) {
                    intent.putExtra("postId", mPostingReplyStruct.keyId);
                    Route.startActivity(MineTabFragment.this.getActivity(), intent, "community_001");
                }
            }
        });

        // Clears adapters kept from an earlier view, so the progress dialog shows again and
        // onResume won't reattach stale data before the new response.
        mMineTabAdapter = null;
        mMineReplyTabAdapter = null;
        mPage = 1;
        requestNetDatas();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the last loaded adapter when the fragment returns to the foreground.
        if(mMineTabAdapter != null){
            mListView.setAdapter(mMineTabAdapter);
        }
        else if(mMineReplyTabAdapter != null){
            mListView.setAdapter(mMineReplyTabAdapter);
        }
    }


    private void requestNetDatas(){

        // The request id chosen here comes back as the key that receiveMsgPresenter switches on.
        switch (mTypeId){
            case "1":
                requestMyPosting("user_posting_1000");
                break;
            case "2":
                requestMyReply();
                break;
            case "3":
                requestMyPosting("user_collect_1000");
                break;
        }

    }

    /**
     * TYPE is passed on so MineActivity can show the same list kind; an unknown type starts no
     * activity.
     */
    private void jumpMineActivity(){
        Intent intent = new Intent(getActivity(), MineActivity.class);
        intent.putExtra("TYPE", mTypeId);
        switch (mTypeId){
            case "1":
                intent.putExtra("TITLE", "我的帖子");
                startActivity(intent);
                break;
            case "2":
                intent.putExtra("TITLE", "我的回复");
                startActivity(intent);
                break;
            case "3":
                intent.putExtra("TITLE", "我的收藏");
                startActivity(intent);
                break;
        }
    }

    private void requestMyPosting(String requestId){
        // The progress dialog appears only on first load, when no adapter exists yet; refreshes
        // load silently. receiveMsgPresenter dismisses it for any reply.
        if(mMineTabAdapter == null) {
            DialogUtils.ShowProgressDialog("加载中", this.getActivity());
        }
        ReqUserPostingOk mReqUserPostingOk = new ReqUserPostingOk();
        mReqUserPostingOk.requestId = requestId;
        mReqUserPostingOk.page = mPage;
        // Ten items per page; the favourites and replies footer thresholds below match this size.
        mReqUserPostingOk.pageSize = 10;
        Message msg = getSendMessage(mReqUserPostingOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Unlike requestMyPosting, no progress dialog is shown for replies.
     */
    private void requestMyReply(){
        ReqUserReplyOk mRequestUserReplyOk = new ReqUserReplyOk();
        mRequestUserReplyOk.requestId = "user_reply_1000";
        mRequestUserReplyOk.page = mPage;
        mRequestUserReplyOk.pageSize = 10;
        Message msg = getSendMessage(mRequestUserReplyOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Shows the "no data" text when the adapter is missing or empty, for example after a failed
     * first load.
     */
    private void noDataDisplay(BaseAdapter adapter){
        if(adapter == null || adapter.getCount() == 0){
            mTextNo.setVisibility(View.VISIBLE);
        }
        else{
            mTextNo.setVisibility(View.GONE);
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {

        Bundle msgBundle = msg.getData();
        // Holds either the request id echoed back by the presenter or "request_net_exception"; the
        // id decides which struct type msg.obj is cast to.
        String bundle = msgBundle.getString("presenter to ui");

        // Dismissed before the switch, so every reply, including errors and unknown keys, closes
        // the dialog.
        DialogUtils.DismissProgressDialog(this.getActivity());
        ZFrameLog.d("receiveMsgPresenter value == " + bundle);

        switch (bundle){
            case "user_posting_1000":
                ReqUserPostingOk mReqUserPostingOk = (ReqUserPostingOk) msg.obj;
                if(200 == mReqUserPostingOk.response.code) {
                    // Each success builds a fresh adapter from the returned page, so a refresh
                    // replaces the list instead of appending.
                    mMineTabAdapter = new MineTabAdapter(getContext(), mReqUserPostingOk.response.mDatas);
                    mListView.setAdapter(mMineTabAdapter);
                    // Posts use a threshold of 5: 4 items hide the footer, 5 or more show it.
                    if(mMineTabAdapter.getCount()<5){
                        mViewFooter.setVisibility(View.GONE);
                    }
                    else{
                        mViewFooter.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // On a non-200 code the server message is shown and the previous adapter, if
                    // any, stays in place, so the empty text reflects the old data.
                    Toast.makeText(getContext(), mReqUserPostingOk.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mMineTabAdapter);
                break;
            case "user_collect_1000":
                ReqUserPostingOk mReqUserPostingOk2 = (ReqUserPostingOk) msg.obj;
                if(200 == mReqUserPostingOk2.response.code) {
                    mMineTabAdapter = new MineTabAdapter(getContext(), mReqUserPostingOk2.response.mDatas);
                    mListView.setAdapter(mMineTabAdapter);
                    // Favourites hide the footer below a full page of 10 items, e.g. 9 hidden, 10
                    // shown.
                    if(mMineTabAdapter.getCount()<10){
                        mViewFooter.setVisibility(View.GONE);
                    }
                    else{
                        mViewFooter.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Toast.makeText(getContext(), mReqUserPostingOk2.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mMineTabAdapter);
                break;
            case "user_reply_1000":
                ReqUserReplyOk mRequestUserReplyOk = (ReqUserReplyOk) msg.obj;
                if(200 == mRequestUserReplyOk.response.code) {
                    mMineReplyTabAdapter = new MineReplyTabAdapter(getContext(), mRequestUserReplyOk.response.mDatas);
                    mListView.setAdapter(mMineReplyTabAdapter);
                    // Replies use the same full-page threshold of 10 as favourites.
                    if(mMineReplyTabAdapter.getCount()<10){
                        mViewFooter.setVisibility(View.GONE);
                    }
                    else{
                        mViewFooter.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Toast.makeText(getContext(), mRequestUserReplyOk.response.message, Toast.LENGTH_SHORT).show();
                }
                noDataDisplay(mMineReplyTabAdapter);
                break;

            // On a network failure, the "requestid" value picks which adapter decides the empty
            // text; the list and footer are left unchanged.
            case "request_net_exception":

                if("user_reply_1000".equals(msgBundle.getString("requestid"))) {

                    if (mMineReplyTabAdapter == null || mMineReplyTabAdapter.getCount() == 0) {
                        mTextNo.setVisibility(View.VISIBLE);
                    }
                    else{
                        mTextNo.setVisibility(View.GONE);
                    }
                }
                else if("user_collect_1000".equals(msgBundle.getString("requestid"))){
                    if(mMineTabAdapter == null || mMineTabAdapter.getCount() == 0){
                        mTextNo.setVisibility(View.VISIBLE);
                    }
                    else{
                        mTextNo.setVisibility(View.GONE);
                    }
                }
                else if("user_posting_1000".equals(msgBundle.getString("requestid"))){
                    if(mMineTabAdapter == null || mMineTabAdapter.getCount()==0){
                        mTextNo.setVisibility(View.VISIBLE);
                    }
                    else{
                        mTextNo.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    /**
     * Pull-to-refresh reruns the current type's request with the current mPage; the response then
     * replaces the adapter.
     */
    @Override
    public void notifyRefreshListener(SmartRefreshLayout refreshlayout) {
        requestNetDatas();
    }

    /**
     * Expects each clicked view's tag to be a FansInfoStruct and opens that member's page in
     * TaMainActivity by memberId.
     */
    class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            FansInfoStruct mFansInfoStruct = (FansInfoStruct) view.getTag();
            Intent intent = new Intent(getActivity(), TaMainActivity.class);
            intent.putExtra("MEMBERID", mFansInfoStruct.memberId);
            getActivity().startActivity(intent);
        }
    }
}
