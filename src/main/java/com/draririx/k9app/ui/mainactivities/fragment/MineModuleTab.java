/*
 * Drives a "mine" tab with three sub-tabs: position 0 lists the user's posts, 1 their replies and
 * 2 their collected items. It builds the three tab bars for a horizontal strip and sends paged
 * requests through a presenter as Messages tagged with a request id. receiveMsgPresenter matches
 * the id in each reply, then fills or extends the matching cached list and advances that list's
 * page counter. When the reply belongs to the selected sub-tab, it points the shared block from
 * getRecycleStruct at that list and updates the outer RecyclerAdapter. getRecycleStruct and
 * setmRecyclerAdapter must run before any reply or tab switch is handled, because both paths
 * dereference mMineBlock and mRecyclerAdapter.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.PicInfo;
import com.draririx.k9app.beans.PostingReplyStruct;
import com.draririx.k9app.beans.ReqUserCollectOk;
import com.draririx.k9app.beans.ReqUserPostingOk;
import com.draririx.k9app.beans.ReqUserReplyOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarNofityAdapter;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.draririx.k9app.views.banner.BannerView;
import com.draririx.netokhttp.IOkNetPack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MineModuleTab implements IView, OnTabItemListener {
    private Activity mActivity = null;
    private SharedCache mCacheHelper = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Index of the selected sub-tab (0 posts, 1 replies, 2 collected). requestNetDatas and the
     * response branches compare against it.
     */
    public int mTopSelectPostion = 0;
    private BaseFragment mBaseFragment;

    /**
     * Each list stays null until its first response is handled. initTabDatasUI only starts a full
     * refresh while all three are still null.
     */
    private List<RecycleBaseStruct> mReplyList = null;
    private List<RecycleBaseStruct> mPostingList = null;
    private List<RecycleBaseStruct> mCollectList = null;
    private ArrayList<TopBar> mTopBars = new ArrayList<>();
    private TopBarNofityAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    private RecyclerAdapter mRecyclerAdapter;
    private IPresenter mPresenter;
    /**
     * Next page number to request for each list. Each starts at 1, goes back to 1 on a full
     * refresh, and goes up by one for every response that carries a non-empty page.
     */
    private int mPagePosting = 1;
    private int mPageReply = 1;
    private int mPageCollect = 1;
    /**
     * Block handed to the outer adapter. Its list is swapped to whichever cached list belongs to
     * the selected sub-tab. It only exists after getRecycleStruct has run.
     */
    private RecycleBaseStruct mMineBlock;
    /**
     * Supplies the placeholder item that onTabItemListener adds, and may later remove, around a
     * tab switch.
     */
    private MineModuleBlank mMineModuleBlank = null;
    private static List<PicInfo> mBanners = new ArrayList<>();
    private BannerView mBv_home;

    /**
     * Builds the tab-bar adapter and binds this object as the presenter's view. The adapter's tab
     * listener is this object, so tab taps arrive in onTabItemListener.
     */
    public MineModuleTab(Activity activity, BaseFragment baseFragment) {
        mActivity = activity;
        mBaseFragment=baseFragment;
        mCacheHelper = SharedCache.getInstance(mActivity.getApplicationContext());
        mPresenter = PresenterManager.applyProtocolPresenter(this, MinePresenter.class);
        mMineModuleBlank = new MineModuleBlank();
        // i runs from 1 to 3, so mTopBars holds indices 0..2 in the same order as the positions
        // that requestNetDatas dispatches on.
        for (int i = 1; i < 4; i++) {
            TopBar topBar = new TopBar();
            topBar.mDefaultTvColor = R.color.colorTextVice;
            topBar.mSelectTvColor = R.color.text_color1;
            topBar.mBgDefaultIcon = -1;
            topBar.mBgSelectIcon = -1;
            switch (i) {
                case 1:
                    topBar.mText = "动态";
                    break;
                case 2:
                    topBar.mText = "回复";
                    break;
                case 3:
                    topBar.mText = "收藏";
                    break;
            }
            mTopBars.add(topBar);
        }
        mTopAdapter = new TopBarNofityAdapter(mActivity.getApplication(), mTopBars);
        mTopAdapter.setOnTabItemListener(this);
    }

    /**
     * Attaches the tab strip to the given view as a horizontal list, then applies the selection
     * and starts the first load if needed.
     */
    public void initMineView(View baseView) {
        mRecyclerView = baseView.findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(mActivity);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initTabDatasUI();
    }

    public TopBarNofityAdapter getBarAdapter() {
        return mTopAdapter;
    }

    private void initTabDatasUI() {
        mRecyclerView.setAdapter(mTopAdapter);
        // Re-applies the stored selection only when it indexes an existing bar, so an out-of-range
        // position is ignored.
        if (mTopBars.size() > mTopSelectPostion) {
            setmTopSelectPostion(mTopSelectPostion);
        }
        // Once any list has been filled, rebuilding the view does not send the three requests
        // again.
        if (null == mReplyList && null == mPostingList&&null==mCollectList) {
            requestRefeshNetDatas();
        }
    }

    /**
     * Marks the position in the adapter, then asks the adapter to fire its item listener, which
     * the constructor set to this object.
     */
    private void setmTopSelectPostion(int position) {
        mTopAdapter.setmSelectPosition(position);
        mTopAdapter.callBackOnItemListener();
    }

    /**
     * The request id is stored under "ui to presenter". The presenter's reply carries an id under
     * "presenter to ui", and receiveMsgPresenter switches on that id.
     */
    public Message getSendMessage(IOkNetPack ps) {
        Message msg = Message.obtain();
        msg.obj = ps;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", ps.getRequestId());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Replaces mMineBlock on every call with a fresh, empty block. Its viewType is the same layout
     * id later passed to removeResetPartData, which ties the adapter section to this block.
     */
    public RecycleBaseStruct getRecycleStruct() {
        mMineBlock = new RecycleBaseStruct();
        mMineBlock.viewType = getLayoutType();
        mMineBlock.list = new ArrayList<>();
        return mMineBlock;
    }

    /**
     * Binds one row for either of the two item layouts. Any other view type is left untouched.
     */
    public void initSubItemlayout(View subBaseView, int subViewType, RecycleBaseStruct struct, int headerRefreshIndex) {
        switch (subViewType) {
            case R.layout.item_mine_layout:
                TextView mineTitle = subBaseView.findViewById(R.id.item_title);
                TextView mineIcon = subBaseView.findViewById(R.id.item_icon);
                TextView mineDate = subBaseView.findViewById(R.id.item_date);
                TextView mineContent = subBaseView.findViewById(R.id.item_content);
                TextView mineBrowse = subBaseView.findViewById(R.id.item_browse);
                ImageView mineCollectIv = subBaseView.findViewById(R.id.item_collect_iv);
                ImageView mineCollectPlayIcon = subBaseView.findViewById(R.id.item_collect_playicon);
                PostingReplyStruct infoStruct = (PostingReplyStruct) struct;
                mineTitle.setText(infoStruct.title);
                // A type of "1" shows the icon. "0" and every other value hide it.
                if ("0".equals(infoStruct.type)) {
                    mineIcon.setVisibility(View.GONE);
                } else if ("1".equals(infoStruct.type)) {
                    mineIcon.setVisibility(View.VISIBLE);
                } else {
                    mineIcon.setVisibility(View.GONE);
                }
                // Classifications "3" and "4" show the play icon. These are the same two values
                // the click handler routes to the video screens.
                if ("3".equals(infoStruct.classification) || "4".equals(infoStruct.classification)) {
                    mineCollectPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mineCollectPlayIcon.setVisibility(View.GONE);
                }
                mineContent.setText(infoStruct.content);
                mineBrowse.setText(infoStruct.browse);
                mineDate.setText(infoStruct.date);
                // imageList is checked by string length and handed to Glide as a single source.
                // When it is null or empty, the image view is hidden and nothing is loaded.
                if (null == infoStruct.imageList || infoStruct.imageList.length() < 1) {
                    mineCollectIv.setVisibility(View.GONE);
                } else {
                    mineCollectIv.setVisibility(View.VISIBLE);
                    Glide.with(mActivity.getApplicationContext()).load(infoStruct.imageList).into(mineCollectIv);
                }
                // Routes by classification. "3" opens video_002 with id, and "4" opens video_003
                // with keyId plus the member fields. Every other value opens community_001, where
                // postId is parsed with Integer.valueOf, so a non-numeric postId throws
                // NumberFormatException.
                subBaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != infoStruct) {
                            if ("3".equals(infoStruct.classification)) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_ID", String.valueOf(infoStruct.id));
                                intent.putExtra("VIDEO_TITLE", String.valueOf(infoStruct.title));
                                Route.startActivity(mActivity, intent, "video_002");
                            } else if ("4".equals(infoStruct.classification)) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_ID", String.valueOf(infoStruct.keyId));
                                intent.putExtra("VIDEO_TITLE", String.valueOf(infoStruct.title));
                                intent.putExtra("MEMBER_ID", String.valueOf(infoStruct.memberId));
                                intent.putExtra("MEMBER_NAME", String.valueOf(infoStruct.memberName));
                                Route.startActivity(mActivity, intent, "video_003");
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("shareTitle", infoStruct.title);
                                intent.putExtra("shareContent", infoStruct.content);
                                intent.putExtra("postId", Integer.valueOf(infoStruct.postId));
                                Route.startActivity(mActivity, intent, "community_001");
                            }
                        }
                    }
                });
                break;
            // Reply rows show the reply itself, but a tap opens the parent post using postTitle,
            // postContent and keyId.
            case R.layout.item_minereply_layout:
                TextView mineReply = subBaseView.findViewById(R.id.item_reply);
                TextView mineReplyDate = subBaseView.findViewById(R.id.item_date);
                ImageView mineReplyIv = subBaseView.findViewById(R.id.item_reply_iv);
                PostingReplyStruct replyStruct = (PostingReplyStruct) struct;
                mineReply.setText(replyStruct.content);
                mineReplyDate.setText(replyStruct.date);
                if (null == replyStruct.imageList || replyStruct.imageList.length() < 1) {
                    mineReplyIv.setVisibility(View.GONE);
                } else {
                    mineReplyIv.setVisibility(View.VISIBLE);
                    Glide.with(mActivity.getApplicationContext()).load(replyStruct.imageList).into(mineReplyIv);
                }
                subBaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("shareTitle", replyStruct.postTitle);
                        intent.putExtra("shareContent", replyStruct.postContent);
                        intent.putExtra("postId", replyStruct.keyId);
                        Route.startActivity(mActivity, intent, "community_001");
                    }
                });
                break;
        }
    }

    public void setmRecyclerAdapter(RecyclerAdapter recyclerAdapter) {
        mRecyclerAdapter = recyclerAdapter;
    }

    /**
     * Loads only the selected sub-tab, at its current page counter. After a full refresh this
     * fetches the next page, which the response handler then appends.
     */
    public void requestNetDatas() {
        switch (mTopSelectPostion) {
            case 0:
                requestMyPosting();
                break;
            case 1:
                requestMyReply();
                break;
            case 2:
                requestMyCollect();
                break;
        }
    }

    /**
     * All three counters go back to 1 before sending, so each response is treated as a first page
     * and replaces its list instead of appending.
     */
    public void requestRefeshNetDatas() {
        mPageReply = 1;
        mPageCollect = 1;
        mPagePosting = 1;
        requestMyPosting();
        requestMyReply();
        requestMyCollect();
    }

    private void requestMyPosting() {
        // The progress dialog appears only for a first page. The reply request never shows one,
        // and any response dismisses it.
        if (mPagePosting == 1) {
            DialogUtils.ShowProgressDialog("加载中", mActivity);
        }
        ReqUserPostingOk postingOkNetPack = new ReqUserPostingOk();
        // This id must match the case label in receiveMsgPresenter, or the response is ignored.
        postingOkNetPack.requestId = "user_posting_1000";
        postingOkNetPack.page = mPagePosting;
        postingOkNetPack.pageSize = 10;
        Message msg = getSendMessage(postingOkNetPack);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestMyCollect() {
        if (mPageCollect == 1) {
            DialogUtils.ShowProgressDialog("加载中", mActivity);
        }
        ReqUserCollectOk collectOkNetPack = new ReqUserCollectOk();
        collectOkNetPack.requestId = "user_collect_1000";
        collectOkNetPack.page = mPageCollect;
        collectOkNetPack.pageSize = 10;
        Message msg = getSendMessage(collectOkNetPack);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void requestMyReply() {
        ReqUserReplyOk replyOkNetPack = new ReqUserReplyOk();
        replyOkNetPack.requestId = "user_reply_1000";
        replyOkNetPack.page = mPageReply;
        replyOkNetPack.pageSize = 10;
        Message msg = getSendMessage(replyOkNetPack);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Maps the id to an internal type first. This type is not the tab index: collected items are 1
     * here but tab 2, and replies are 2 here but tab 1. A missing id makes the String switch throw
     * NullPointerException. "request_net_exception" and unknown ids only dismiss the dialog.
     */
    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String presenterId = bundle.getString("presenter to ui");
        int presenterType = -1;
        DialogUtils.DismissProgressDialog(mActivity);
        switch (presenterId) {
            case "user_posting_1000":
                presenterType = 0;
                break;
            case "user_collect_1000":
                presenterType = 1;
                break;
            case "user_reply_1000":
                presenterType = 2;
                break;
            case "request_net_exception":
                presenterType = 3;
                break;
        }
        switch (presenterType) {
            case 0:
                ReqUserPostingOk postingOkNetPack = (ReqUserPostingOk) msg.obj;
                // On code 200, a first page (or a list never filled) starts a new list, and later
                // pages append. Example: page 1 returns 10 items, the list holds 10 and the
                // counter becomes 2; the page 2 response then appends. Any other code shows the
                // server message and leaves the list as it was.
                if (200 == postingOkNetPack.response.code) {
                    if (null == mPostingList || mPagePosting == 1) {
                        mPostingList = new ArrayList<>();
                        mPostingList.addAll(postingOkNetPack.response.mDatas);
                    } else {
                        mPostingList.addAll(postingOkNetPack.response.mDatas);
                    }
                } else {
                    Toast.makeText(mActivity, postingOkNetPack.response.message, Toast.LENGTH_SHORT).show();
                }
                // The counter advances whenever the page is non-empty, whatever the response code
                // was.
                if (null != postingOkNetPack.response.mDatas && postingOkNetPack.response.mDatas.size() > 0) {
                    mPagePosting += 1;
                }
                // The adapter is touched only while the posts tab is shown. If the block's list
                // equals the cached list, as it does after an in-place append, only the new page's
                // items are added. Otherwise the block is pointed at the cached list and the whole
                // section is reset from it.
                if (mTopSelectPostion == 0) {
                    if (null != mMineBlock.list && mMineBlock.list.equals(mPostingList)) {
                        mRecyclerAdapter.addBaseStruct((Collection) postingOkNetPack.response.mDatas);
                    } else {
                        mMineBlock.list = mPostingList;
                        mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mMineBlock.list);
                    }
                }
                break;
            case 1:
                ReqUserCollectOk collectOkNetPack = (ReqUserCollectOk) msg.obj;
                // Same replace-or-append rule as for posts, using the collect page counter.
                if (200 == collectOkNetPack.response.code) {
                    if (null == mCollectList || mPageCollect == 1) {
                        mCollectList = new ArrayList<>();
                        mCollectList.addAll(collectOkNetPack.response.mDatas);
                    } else {
                        mCollectList.addAll(collectOkNetPack.response.mDatas);
                    }
                } else {
                    Toast.makeText(mActivity, collectOkNetPack.response.message, Toast.LENGTH_SHORT).show();
                }
                if (null != collectOkNetPack.response.mDatas && collectOkNetPack.response.mDatas.size() > 0) {
                    mPageCollect += 1;
                }
                // Collected items are shown on tab position 2, so only then does this response
                // reach the adapter.
                if (mTopSelectPostion == 2) {
                    if (null != mMineBlock.list && mMineBlock.list.equals(mCollectList)) {
                        mRecyclerAdapter.addBaseStruct((Collection) collectOkNetPack.response.mDatas);
                    } else {
                        mMineBlock.list = mCollectList;
                        mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mMineBlock.list);
                    }
                }
                break;
            case 2:
                ReqUserReplyOk replyOkNetPack = (ReqUserReplyOk) msg.obj;
                // Same replace-or-append rule, using the reply page counter.
                if (200 == replyOkNetPack.response.code) {
                    if (null == mReplyList || mPageReply == 1) {
                        mReplyList = new ArrayList<>();
                        mReplyList.addAll(replyOkNetPack.response.mDatas);
                    } else {
                        mReplyList.addAll(replyOkNetPack.response.mDatas);
                    }
                } else {
                    Toast.makeText(mActivity, replyOkNetPack.response.message, Toast.LENGTH_SHORT).show();
                }
                if (null != replyOkNetPack.response.mDatas && replyOkNetPack.response.mDatas.size() > 0) {
                    mPageReply += 1;
                }
                // Replies are shown on tab position 1.
                if (mTopSelectPostion == 1) {
                    if (null != mMineBlock.list && mMineBlock.list.equals(mReplyList)) {
                        mRecyclerAdapter.addBaseStruct((Collection) replyOkNetPack.response.mDatas);
                    } else {
                        mMineBlock.list = mReplyList;
                        mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mMineBlock.list);
                    }
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    /**
     * Acts only when the position actually changes, so re-selecting the current tab does nothing.
     * It appends a placeholder, resets the section to the new tab's cached list, and points the
     * block at that list. If that tab has not loaded yet, the list may be null.
     */
    @Override
    public void onTabItemListener(int position) {
        if (mTopSelectPostion != position) {
            mTopSelectPostion = position;
            mRecyclerAdapter.addLastItem(mMineModuleBlank.getRecycleStruct());
            switch (mTopSelectPostion) {
                case 0:
                    mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mPostingList);
                    mMineBlock.list = mPostingList;
                    break;
                case 1:
                    mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mReplyList);
                    mMineBlock.list = mReplyList;
                    break;
                case 2:
                    mRecyclerAdapter.removeResetPartData(R.layout.fragment_mine_moduletwo, mCollectList);
                    mMineBlock.list = mCollectList;
                    break;
            }
            // If the adapter holds more than 10 items after the reset, the placeholder is removed
            // again. Otherwise it stays.
            if (mRecyclerAdapter.getItemCount() > 10) {
                mRecyclerAdapter.removeLastItem(mMineModuleBlank.getRecycleStruct());
            }
        }
    }

    /**
     * Row layout for replies, matched by the second case in initSubItemlayout.
     */
    public int getLayoutSubTwoType() {
        return R.layout.item_minereply_layout;
    }

    /**
     * Row layout for posts and collected items, matched by the first case in initSubItemlayout.
     */
    public int getLayoutSubType() {
        return R.layout.item_mine_layout;
    }

    /**
     * Layout id of the container block. getRecycleStruct and every removeResetPartData call use it
     * to find this section in the outer adapter.
     */
    public int getLayoutType() {
        return R.layout.fragment_mine_moduletwo;
    }
}
