/*
 * Shows one category of notifications (praise and favourites, comments and replies, new fans, or
 * system messages) in a paged, pull-to-refresh list, the category fixed by the "TYPE" argument.
 * onCreateView wires the list and refresh layout and sends the first request. requestNetDatas maps
 * the category to a message type and request id and, when the user is logged in, hands a
 * ReqNotifyTabOk to NotifyPresenter. Replies come back through receiveMsgPresenter, which switches
 * on the request id to build or extend the matching adapter. mPage is shared by both paths:
 * refresh resets it to 1, and each successful non-empty page moves it forward.
 */
package com.draririx.k9app.scrolltopbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.draririx.k9app.adapter.NewFansAdapter;
import com.draririx.k9app.adapter.NotifyCommentAdapter;
import com.draririx.k9app.adapter.SysInfoAdapter;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.BaseInfoStruct;
import com.draririx.k9app.beans.ReqNotifyTabOk;
import com.draririx.k9app.presenters.NotifyPresenter;
import com.draririx.k9app.ui.activities.TaMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class NotifyFragment extends BaseFragment implements IView {

    private String mTypeId = "";//分类id（类型：1、2、3、4 赞和收藏，评论/回复，新增粉丝，系统消息）
    private IPresenter mPresenter;
    private ListView mListView;
    private TextView mNoData;
    /**
     * Next page to request, counted from 1. A reply while this is 1 replaces the adapter, and
     * later pages append to it. For example: 1, then a reply with 10 items makes it 2, another 10
     * makes it 3, and an empty reply leaves it at 3, so the next load-more asks for page 3 again.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Shared by the praise and new-fans categories, which both fill it from
     * response.mFansOrPraise. A fragment only sends requests for its one category, so only that
     * category's adapter gets built.
     */
    private NewFansAdapter mFansPraiseAdapter = null;
    private SysInfoAdapter mSysInfoAdapter = null;
    private NotifyCommentAdapter mCommentAdapter = null;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_notify_fragement_layout, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, NotifyPresenter.class);
        // getArguments() must carry a "TYPE" string, which fixes the category for the fragment's
        // lifetime.
        mTypeId = getArguments().getString("TYPE");

        mListView = view.findViewById(R.id.frag_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only praise and comment rows open a detail screen. The fans/praise adapter is
                // checked first, so for comments the item comes from mCommentAdapter while
                // mFansPraiseAdapter is still null.
                if (mTypeId.equals("1") || mTypeId.equals("2")) {
                    BaseInfoStruct baseInfoStruct = null;
                    if (mFansPraiseAdapter != null) {
                        baseInfoStruct = (BaseInfoStruct) mFansPraiseAdapter.getItem(i);
                    } else if (mCommentAdapter != null) {
                        baseInfoStruct = (BaseInfoStruct) mCommentAdapter.getItem(i);
                    }
                    if (baseInfoStruct != null) {
                        if (baseInfoStruct.detailUrl != null && baseInfoStruct.detailUrl.contains("ForumSystem/VideoPlayer")) {
                            // The video id is whatever follows the last '/' in detailUrl; for
                            // example, "ForumSystem/VideoPlayer/42" gives "42".
                            String VIDEO_ID = baseInfoStruct.detailUrl.substring(baseInfoStruct.detailUrl.lastIndexOf("/") + 1, baseInfoStruct.detailUrl.length());
                            Intent intent = new Intent();
                            intent.putExtra("VIDEO_ID", String.valueOf(VIDEO_ID));
                            intent.putExtra("VIDEO_TITLE", baseInfoStruct.postTitle);
                            Route.startActivity(getActivity(), intent, "video_002");
                        } else if (baseInfoStruct.detailUrl != null && baseInfoStruct.detailUrl.contains("ForumSystem/ShareShortVideo")) {
                            String VIDEO_ID = baseInfoStruct.detailUrl.substring(baseInfoStruct.detailUrl.lastIndexOf("/") + 1, baseInfoStruct.detailUrl.length());
                            Intent intent = new Intent();
                            intent.putExtra("VIDEO_ID", String.valueOf(VIDEO_ID));
                            intent.putExtra("VIDEO_TITLE", baseInfoStruct.postTitle);
                            // The short-video route also passes the cached user id and nickname.
                            intent.putExtra("MEMBER_ID", mCacheHelper.getCacheString("user_id"));
                            intent.putExtra("MEMBER_NAME", mCacheHelper.getCacheString("nick_name"));
                            Route.startActivity(getActivity(), intent, "video_003");
                        } else {
                            Intent intent = new Intent();
                            // Any other detailUrl, including a null one, opens the post screen
                            // with the post id, title and content.
                            intent.putExtra("postId", Integer.valueOf(baseInfoStruct.postId));
                            intent.putExtra("shareTitle", baseInfoStruct.postTitle);
                            intent.putExtra("shareContent", baseInfoStruct.postContent);
                            Route.startActivity(getActivity(), intent, "community_001");
                        }
                    }
                }
            }
        });
        mNoData = view.findViewById(R.id.no_data);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, so the next reply replaces the adapter instead of
                // appending to it.
                mPage = 1;
                requestNetDatas();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for mPage as left by the last non-empty reply.
                requestNetDatas();
            }
        });

        // Starting from page 1 with no adapters makes the first reply build a fresh adapter and
        // attach it to this new ListView.
        mPage = 1;
        mFansPraiseAdapter = null;
        mSysInfoAdapter = null;
        mCommentAdapter = null;
        requestNetDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches whichever adapter already exists when the fragment resumes. The order only
        // matters if more than one of them is non-null.
        if (mFansPraiseAdapter != null) {
            mListView.setAdapter(mFansPraiseAdapter);
        } else if (mSysInfoAdapter != null) {
            mListView.setAdapter(mSysInfoAdapter);
        } else if (mCommentAdapter != null) {
            mListView.setAdapter(mCommentAdapter);
        }
    }

    private void requestNetDatas() {
        int mType = -1;
        // Two-step mapping: the TYPE argument becomes an index, and the index picks the server
        // message type and request id. For example, "2" gives index 1, message type "1" and id
        // notify_tabcomment_1000. Any other TYPE leaves -1 and sends nothing.
        switch (mTypeId) {
            case "1":
                mType = 0;
                break;
            case "2":
                mType = 1;
                break;
            case "3":
                mType = 2;
                break;
            case "4":
                mType = 3;
                break;
        }
        switch (mType) {
            case 0:
                reqestNotifyTabDetail("2", "notify_tabpraise_1000");//赞和收藏
                break;
            case 1:
                reqestNotifyTabDetail("1", "notify_tabcomment_1000");//评论/回复
                break;
            case 2:
                reqestNotifyTabDetail("3", "notify_tabnewfans_1000");//新增粉丝
                break;
            case 3:
                reqestNotifyTabDetail("0", "notify_tabsystem_1000");//系统消息
                break;
        }
    }

    private void reqestNotifyTabDetail(String type, String Id) {
        //发送中心tab里的赞、评论、新增粉丝、系统消息请求
        if (mCacheHelper.getCacheBoolean("login_status")) {
            // receiveMsgPresenter tells the four categories apart by this same request id.
            ReqNotifyTabOk mNotifyTabOk = new ReqNotifyTabOk();
            mNotifyTabOk.requestId = Id;
            mNotifyTabOk.page = mPage;
            mNotifyTabOk.pageSize = mPageSize;
            mNotifyTabOk.messageType = type;
            Message msg = getSendMessage(mNotifyTabOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        } else {
            // No request is sent, so no reply will stop the indicators; stop them here.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            // The no-data view shows when there is no adapter or it has no rows.
            if (mListView.getAdapter() != null && mListView.getAdapter().getCount() != 0) {
                mNoData.setVisibility(View.GONE);
            } else {
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        Bundle bundle = message.getData();
        // This value is either a request id or "request_net_exception". Any other value changes
        // nothing except stopping the indicators below.
        String text = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + text);
        // Both indicators are stopped on every reply, success or failure, whichever gesture
        // started the request.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        switch (text) {
            case "notify_tabnewfans_1000":
                ReqNotifyTabOk notifyTabOk1 = (ReqNotifyTabOk) message.obj;
                // A non-200 code only shows the server message. The list and mPage stay as they
                // were, so a later load-more asks for the same page.
                if (200 == notifyTabOk1.response.code) {
                    // On page 1, or when no adapter exists yet, a new adapter is built and
                    // attached, which drops the earlier rows. Later pages append.
                    if (mFansPraiseAdapter != null && mPage != 1) {
                        mFansPraiseAdapter.addList(notifyTabOk1.response.mFansOrPraise);
                    } else {
                        mFansPraiseAdapter = new NewFansAdapter(getContext(), notifyTabOk1.response.mFansOrPraise);
                        // MyOnClickListener casts the clicked view's tag, so the row views must
                        // carry a BaseInfoStruct tag.
                        mFansPraiseAdapter.setOnClickListener(new MyOnClickListener());
                        mListView.setAdapter(mFansPraiseAdapter);
                    }
                    // mPage only advances on a non-empty page, so an empty reply does not move
                    // past the end.
                    if (notifyTabOk1.response.mFansOrPraise.size() > 0) {
                        mPage++;
                    }
                    if (mFansPraiseAdapter != null && mFansPraiseAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), notifyTabOk1.response.message, Toast.LENGTH_SHORT).show();
                }

                break;
            case "notify_tabpraise_1000":
                // Same flow as new fans, sharing mFansPraiseAdapter and response.mFansOrPraise.
                ReqNotifyTabOk notifyTabOk2 = (ReqNotifyTabOk) message.obj;
                if (200 == notifyTabOk2.response.code) {
                    if (mFansPraiseAdapter != null && mPage != 1) {
                        mFansPraiseAdapter.addList(notifyTabOk2.response.mFansOrPraise);
                    } else {

                        mFansPraiseAdapter = new NewFansAdapter(getContext(), notifyTabOk2.response.mFansOrPraise);
                        mFansPraiseAdapter.setOnClickListener(new MyOnClickListener());
                        mListView.setAdapter(mFansPraiseAdapter);
                    }
                    if (notifyTabOk2.response.mFansOrPraise.size() > 0) {
                        mPage++;
                    }
                    if (mFansPraiseAdapter != null && mFansPraiseAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), notifyTabOk2.response.message, Toast.LENGTH_SHORT).show();
                }

                break;
            case "notify_tabcomment_1000":
                // Same flow, using response.mComment and mCommentAdapter.
                ReqNotifyTabOk notifyTabOk3 = (ReqNotifyTabOk) message.obj;
                if (200 == notifyTabOk3.response.code) {
                    if (mCommentAdapter != null && mPage != 1) {
                        mCommentAdapter.addList(notifyTabOk3.response.mComment);
                    } else {
                        mCommentAdapter = new NotifyCommentAdapter(getContext(), notifyTabOk3.response.mComment);
                        mCommentAdapter.setOnClickListener(new MyOnClickListener());
                        mListView.setAdapter(mCommentAdapter);
                    }
                    if (notifyTabOk3.response.mComment.size() > 0) {
                        mPage++;
                    }
                    if (mCommentAdapter != null && mCommentAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), notifyTabOk3.response.message, Toast.LENGTH_SHORT).show();
                }

                break;
            case "notify_tabsystem_1000":
                // Same flow for system messages, except that SysInfoAdapter gets no member click
                // listener.
                ReqNotifyTabOk notifyTabOk4 = (ReqNotifyTabOk) message.obj;
                if (200 == notifyTabOk4.response.code) {
                    if (mSysInfoAdapter != null && mPage != 1) {
                        mSysInfoAdapter.addList(notifyTabOk4.response.mSystem);
                    } else {
                        mSysInfoAdapter = new SysInfoAdapter(getContext(), notifyTabOk4.response.mSystem);
                        mListView.setAdapter(mSysInfoAdapter);
                    }
                    if (notifyTabOk4.response.mSystem.size() > 0) {
                        mPage++;
                    }
                    if (mSysInfoAdapter != null && mSysInfoAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), notifyTabOk4.response.message, Toast.LENGTH_SHORT).show();
                }

                break;
            case "request_net_exception":
                // A network failure loads and pages nothing. Only the no-data view is recomputed,
                // from the adapter tied to the failed request id, so rows already shown stay
                // visible.
                if ("notify_tabnewfans_1000".equals(bundle.getString("requestid"))) {
                    if (mFansPraiseAdapter != null && mFansPraiseAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else if ("notify_tabpraise_1000".equals(bundle.getString("requestid"))) {
                    if (mFansPraiseAdapter != null && mFansPraiseAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else if ("notify_tabcomment_1000".equals(bundle.getString("requestid"))) {
                    if (mCommentAdapter != null && mCommentAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else if ("notify_tabsystem_1000".equals(bundle.getString("requestid"))) {
                    if (mSysInfoAdapter != null && mSysInfoAdapter.getCount() != 0) {
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked view's tag must be a BaseInfoStruct; its memberId opens that member's
            // main page.
            BaseInfoStruct baseInfoStruct = (BaseInfoStruct) v.getTag();
            Intent intent = new Intent(getActivity(), TaMainActivity.class);
            intent.putExtra("MEMBERID", baseInfoStruct.memberId);
            startActivity(intent);

        }
    }

}
