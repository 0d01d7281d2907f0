/*
 * Builds a community screen with a horizontal strip of forum categories, a horizontal strip of
 * members with follow buttons, and a paged vertical post list, each filled from server replies.
 * Each request is a bean with a requestId string sent through mPresenter. The reply comes back in
 * receiveMsgPresenter, which switches on that id and updates the shared lists, the page counters
 * and the visibility of view01, view_nodata and the post list. The first page of posts is fetched
 * only after a positive attention_count_1000 reply or a login_refresh notice, and both reset
 * pageNum to 1 first.
 */
package com.draririx.k9community.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.AttentionAdapter;
import com.draririx.k9community.adapter.ClassifyAdapter;
import com.draririx.k9community.adapter.PostingMainAdapter;
import com.draririx.k9community.beans.ReqAddFollowBean;
import com.draririx.k9community.beans.ReqAttentionBean;
import com.draririx.k9community.beans.ReqAttentionCountBean;
import com.draririx.k9community.beans.ReqClassifyInfoBean;
import com.draririx.k9community.beans.ReqDeleteFollowBean;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostingModelBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.respbeans.RespAttentionBean;
import com.draririx.k9community.respbeans.RespClassifyInfoBean;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.k9community.ui.PostdetailsActivity;
import com.draririx.k9community.ui.TopicMainActivity;
import com.draririx.k9community.ui.TopicPlateActivity;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.draririx.k9community.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 *
 */
public class AttentionFragment extends BaseFragment implements View.OnClickListener, IView {

    /**
     * Category entries shown by the top strip. The list is handed to ClassifyAdapter when the
     * adapter is built, attention_classify_1000 replies append to it, and pull-to-refresh clears
     * it.
     */
    private List<RespClassifyInfoBean.Content> iconList = new ArrayList<>();
    /**
     * Member rows shown by AttentionAdapter. The follow click handler reads isFlag and getMemberId
     * from the row at the clicked index, so this list and the adapter's rows must stay in step.
     */
    private List<RespAttentionBean.Content> attentionBeanList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ClassifyAdapter adapter;
    private RoundImageView roundImageView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mPostRecyclerView;
    private RecyclerView mAttentionRecyclerView;
    private PostingMainAdapter postingAdapter;
    /**
     * Set in onCreateView before any request goes out, because each request method here sends
     * through it.
     */
    private IPresenter mPresenter = null;
    /**
     * Next post page to request. It starts at 1, is reset to 1 by the count reply and by
     * login_refresh, and advances only when a page comes back with rows, so an empty or failed
     * page is asked for again on the next load-more.
     */
    private int pageNum = 1;
    /**
     * Fixed page size, sent with every post request and also used by the load-more stop check.
     */
    private int pageSize = 10;
    private AttentionAdapter attentionAdapter;
    /**
     * Total post count from the latest page that had rows. It is 0 until then, which makes the
     * load-more check stop at once, since 0 <= (1 - 1) * 10.
     */
    private int mTotalCount;
    private TextView mIcon_name;
    private View view01;
    private View ll_Classify;
    private View view_nodata;
    /**
     * Row index of the last follow click. The follow_1000 and delete_follow_1000 responses write
     * their result to this row, so a second click before a response arrives moves where that
     * response lands.
     */
    private int pos;
    /**
     * Row index of the last like click; the like_1000 response writes its result to the row
     * holding its post id, or to this row when that post is no longer listed.
     */
    private int likePos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_attention_fragment, container, false);
        // The presenter must exist before initView, since init sends its first requests through
        // mPresenter. The login_refresh registration made next is undone in onDestroyView.
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        RouteNotify.registRefresh(this, "login_refresh");
        initView(rootView);
        return rootView;
    }

    /**
     * Assigns every view field before calling init, which uses all of them.
     */
    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        roundImageView = (RoundImageView) rootView.findViewById(R.id.img_user_icon);
        mPostRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_community);
        mAttentionRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_attention);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mIcon_name = (TextView) rootView.findViewById(R.id.icon_name);
        view01 = (View) rootView.findViewById(R.id.view01);
        view_nodata = (View) rootView.findViewById(R.id.view_nodata);
        ll_Classify = (View) rootView.findViewById(R.id.ll_classify);
        ll_Classify.setOnClickListener(this);
        init();
    }

    /**
     * These visibility hooks only defer to BaseFragment, so nothing is reloaded on resume or when
     * the fragment becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Sends the first requests, then sets up the three lists and the refresh layout. The count
     * request goes out only when the cached login_status flag is true, so a logged-out user never
     * reaches the first post page from here.
     */
    private void init() {
        if (mCacheHelper.getCacheBoolean("login_status")) {
            getAttentionCount();
        }
        getClassify();
        getAttention();
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        adapter = new ClassifyAdapter(getActivity(), iconList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the topic screen with the tapped category's id, turned into a string, and
                // its name as the title.
                Intent intent = new Intent(getActivity(), TopicMainActivity.class);
                intent.putExtra("id", iconList.get(position).getId() + "");
                intent.putExtra("title", iconList.get(position).getName());
                startActivity(intent);
                //跳转到话题界面
            }
        });

        // 帖子
        RecyclerLayoutManager recyclerLayoutManager1 = new RecyclerLayoutManager(getActivity()) {
            // Default item params are full width and content height, so each post row spans the
            // list and sizes to its content.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mPostRecyclerView.setLayoutManager(recyclerLayoutManager1);
        postingAdapter = new PostingMainAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int type, int position, String url, List<String> urls, ImageView imageView) {
                // The type argument is used as the post row index and position as the index of the
                // tapped image. Nothing opens when getItem returns null, and urls must be an
                // ArrayList at runtime for the cast on the extra.
                RespPostingModelBean.Rows item = postingAdapter.getItem(type);
                if (item != null) {
                    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("postId",item.getKeyId());
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) urls);
                    startActivity(intent);
                }
            }
        });
        mPostRecyclerView.setAdapter(postingAdapter);
        postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One listener serves several child views of a post row. The clicked view's id
                // picks the action, and a click is ignored when getItem returns null.
                int id = view.getId();
                final RespPostingModelBean.Rows item = postingAdapter.getItem(position);
                if (item != null) {
                    //跳转到帖子详情
                    if (id == R.id.view_item || id == R.id.ll_title) {
                        Intent intent = new Intent(getActivity(), PostdetailsActivity.class);
                        intent.putExtra("shareTitle", item.getTitle());
                        intent.putExtra("shareContent", item.getContent());
                        intent.putExtra("postId", item.getKeyId());
                        intent.putExtra("memberId", item.getMemberId());
                        startActivity(intent);
                    }
                    //跳转到他人属性
                    if (id == R.id.ll_user_icon) {
                        Intent i = new Intent();
                        i.putExtra("MEMBERID", item.getMemberId() + "");

                        Route.startActivity(getActivity(),i,"app_003");
                    }

                    //点赞
                    if (id == R.id.tv_likeCount) {
                        MobclickAgent.onEvent(getActivity(), "028");
                        likePos = position;
                        // The like request is sent only when logged in; otherwise the login route
                        // opens and no response will use likePos.
                        if (mCacheHelper.getCacheBoolean("login_status")) {
                            getLikeCount(item.getKeyId() + "", item.getMemberId() + "");
                        } else {
                            Intent i = new Intent();
                            Route.startActivity(getActivity(),i,"app_001");
                        }
                    }
                }
            }
        });

        refreshLayout.setEnableRefresh(true);//启用下拉刷新
        // Load-more starts disabled and is turned on only by a positive attention_count_1000
        // reply, so a user whose count is zero never pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                // After a 2000 ms delay, the category and member lists are emptied and fetched
                // again. Posts are not cleared here; when logged in they reload from page 1
                // through the count reply. finishRefresh runs right after the requests are sent.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconList.clear();
                        attentionBeanList.clear();
                        // The adapters are notified right after their lists are cleared, so they
                        // stop showing removed rows while the new replies are pending.
                        adapter.notifyDataSetChanged();
                        attentionAdapter.notifyDataSetChanged();
                        getClassify();
                        getAttention();
                        if (mCacheHelper.getCacheBoolean("login_status")) {
                            getAttentionCount();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // Also delayed by 2000 ms. finishLoadMore is called as soon as the next page
                // request is sent.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stop once the loaded pages could already cover the total. pageNum is one
                        // past the last page that returned rows, so with a total of 25, pageNum 4
                        // gives 25 <= 30 and stops, while pageNum 3 gives 25 <= 20, which is false,
                        // so another page is fetched.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            getPosting();
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, 2000);
            }
        });

        RecyclerLayoutManager recyclerLayoutManager2 = new RecyclerLayoutManager(getActivity());
        recyclerLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAttentionRecyclerView.setLayoutManager(recyclerLayoutManager2);
        attentionAdapter = new AttentionAdapter(getActivity(), attentionBeanList);
        mAttentionRecyclerView.setAdapter(attentionAdapter);
        attentionAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on tv_focus_oper act. The row's isFlag picks unfollow or follow, and
                // the member id is sent as the follow id.
                int id = view.getId();
                if (id == R.id.tv_focus_oper) {
                    pos = position;
                    if (mCacheHelper.getCacheBoolean("login_status")) {
                        if (attentionBeanList.get(position).isFlag()) {
                            //操作后变为 成为粉丝，取消
                            deleteFollow(attentionBeanList.get(position).getMemberId());
                        } else {
                            // 操作后变为 互相关注，关注
                            addFollow(attentionBeanList.get(position).getMemberId());
                        }
                    } else {
                        // A logged-out tap opens route app_001 and sends no follow request.
                        Intent i = new Intent();
                        Route.startActivity(getActivity(),i,"app_001");
                    }
                }
            }
        });

    }

    //点赞
    private void getLikeCount(String id, String memberId) {
        // Sends like_1000 with the post id and its author id as strings. The reply carries the id
        // back, and receiveMsgPresenter uses it to find the row again.
        ReqLikeCountBean reqLikeCountBean = new ReqLikeCountBean();
        reqLikeCountBean.requestId = "like_1000";
        reqLikeCountBean.id = id;
        reqLikeCountBean.memberId = memberId;
        Message msg = getSendMessage(reqLikeCountBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void getPosting() {
        // The loading dialog is shown only while the post list is empty, so the first page shows
        // it and later pages do not. receiveMsgPresenter dismisses it on every reply.
        if (postingAdapter.getItemCount() == 0) {
            DialogUtils.ShowProgressDialog("加载中", getActivity());
        }
        ReqPostingModelBean reqPostingModelBean = new ReqPostingModelBean();
        // Asks for page pageNum of pageSize posts, newest first by dateline, with an empty
        // Example.
        reqPostingModelBean.requestId = "attention_posting_1000";
        ReqPostingModelBean.Sorts sorts = new ReqPostingModelBean.Sorts();
        ReqPostingModelBean.Example example = new ReqPostingModelBean.Example();
        reqPostingModelBean.setExample(example);
        reqPostingModelBean.setPage(pageNum);
        reqPostingModelBean.setPageSize(pageSize);
        reqPostingModelBean.setSorts(sorts);
        sorts.setDateline("desc");
        Message msg = getSendMessage(reqPostingModelBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void getClassify() {
        // Requests categories of type forum with the posts field set to desc. Replies are appended
        // to iconList, so the list must be cleared before a repeat call, as the refresh handler
        // does, to avoid duplicates.
        ReqClassifyInfoBean reqClassifyInfoBean = new ReqClassifyInfoBean();
        ReqClassifyInfoBean.EntryMap entryMap = new ReqClassifyInfoBean.EntryMap();
        entryMap.setPosts("desc");
        reqClassifyInfoBean.requestId = "attention_classify_1000";
        reqClassifyInfoBean.setType("forum");
        reqClassifyInfoBean.setMap(entryMap);
        Message msg = getSendMessage(reqClassifyInfoBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void getAttention() {
        // The member strip request carries nothing but its request id.
        ReqAttentionBean reqRecommendBeanSend = new ReqAttentionBean();
        reqRecommendBeanSend.requestId = "attention_1000";
        Message msg = getSendMessage(reqRecommendBeanSend);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void getAttentionCount() {
        // Its reply decides whether the post list is shown and whether paging is enabled.
        ReqAttentionCountBean reqAttentionCountBean = new ReqAttentionCountBean();
        reqAttentionCountBean.requestId = "attention_count_1000";
        Message msg = getSendMessage(reqAttentionCountBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void addFollow(int followId) {
        // Sends follow_1000. The reply's mutual value is then written to row pos.
        ReqAddFollowBean reqAddFollowBean = new ReqAddFollowBean();
        reqAddFollowBean.requestId = "follow_1000";
        reqAddFollowBean.setFollowId(followId);
        Message msg = getSendMessage(reqAddFollowBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    private void deleteFollow(int followId) {
        // Sends delete_follow_1000. A successful reply writes mutual 2 to row pos.
        ReqDeleteFollowBean reqDeleteFollowBean = new ReqDeleteFollowBean();
        reqDeleteFollowBean.requestId = "delete_follow_1000";
        reqDeleteFollowBean.followId = followId;
        Message msg = getSendMessage(reqDeleteFollowBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onDestroyView() {
        // Keeps the login_refresh registration made in onCreateView tied to the lifetime of the
        // view.
        super.onDestroyView();
        RouteNotify.unRegistRefresh(this);
    }

    /**
     * Left empty, because every reply is handled in receiveMsgPresenter.
     */
    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Message recv_message = msg;
        // The reply id is read from the bundle key presenter to ui. It matches the requestId set
        // by the sending method, or is login_refresh for the login notice.
        String resID = recv_message.getData().getString("presenter to ui");

        // Runs before the switch for every message, so any reply, not only a post page, closes a
        // loading dialog opened by getPosting.
        DialogUtils.DismissProgressDialog(getActivity());
        switch (resID) {
            // Resets paging and fetches the first post page without checking the follow count or
            // the login flag.
            case "login_refresh":
                pageNum = 1;
                getPosting();
                break;
            case "attention_count_1000":
                ReqAttentionCountBean reqAttentionCountBean = (ReqAttentionCountBean) recv_message.obj;
                if (reqAttentionCountBean.response.isSuccess()) {
                    // A positive count enables load-more, resets pageNum to 1 and fetches posts.
                    // Zero or less shows view01 and hides both the no-data view and the post list.
                    // A failed reply only shows its message and leaves paging as it was.
                    if (reqAttentionCountBean.response.getContent() > 0) {
                        refreshLayout.setEnableLoadMore(true);
                        pageNum = 1;
                        getPosting();
                        view01.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.GONE);
                        mPostRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        view01.setVisibility(View.VISIBLE);
                        view_nodata.setVisibility(View.GONE);
                        mPostRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), reqAttentionCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case "attention_classify_1000":
                ReqClassifyInfoBean reqClassifyInfoBean = (ReqClassifyInfoBean) recv_message.obj;
                if (reqClassifyInfoBean.response.getSuccess()) {
                    if (reqClassifyInfoBean.response.getContent() != null && reqClassifyInfoBean.response.getContent().size() > 0) {
                        // Appends, so two replies without a clear between them duplicate the
                        // categories. Null or empty content changes nothing.
                        iconList.addAll(reqClassifyInfoBean.response.getContent());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), reqClassifyInfoBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case "attention_posting_1000":
                ReqPostingModelBean reqPostingModelBeanR = (ReqPostingModelBean) recv_message.obj;
                if (reqPostingModelBeanR.response.getSuccess()) {
                    if (reqPostingModelBeanR.response.getContent().getRows() != null && reqPostingModelBeanR.response.getContent().getRows().size() > 0) {
                        // With rows, page 1 calls addList with true and reveals the post list, and
                        // later pages call addList with false. Either way pageNum advances and
                        // mTotalCount takes the reply's total, so after page 1 of a total of 25,
                        // pageNum is 2. With no rows, only page 1 shows view_nodata; a later empty
                        // page leaves the list and pageNum as they were.
                        if (pageNum == 1) {
                            postingAdapter.addList(reqPostingModelBeanR.response.getContent().getRows(), true);
                            view01.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.GONE);
                            mPostRecyclerView.setVisibility(View.VISIBLE);

                        } else {
                            postingAdapter.addList(reqPostingModelBeanR.response.getContent().getRows(), false);

                        }
                        pageNum++;
                        mTotalCount = reqPostingModelBeanR.response.getContent().getTotal();

                    } else {

                        //显示无数据图片
                        if (pageNum == 1) {
                            view01.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                            mPostRecyclerView.setVisibility(View.GONE);

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), reqPostingModelBeanR.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "attention_1000":
                ReqAttentionBean reqRecommendBeanR = (ReqAttentionBean) msg.obj;
                if (reqRecommendBeanR.response.getSuccess()) {

                    if (reqRecommendBeanR.response.getContent() != null && reqRecommendBeanR.response.getContent().size() > 0) {
                        // Every member row gets mutual 2 before it is added, the same value a
                        // successful unfollow writes back.
                        for (int i = 0; i < reqRecommendBeanR.response.getContent().size(); i++) {
                            reqRecommendBeanR.response.getContent().get(i).setMutual(2);
                        }

                        attentionBeanList.addAll(reqRecommendBeanR.response.getContent());
                        attentionAdapter.notifyDataSetChanged();
                    } else {//没有关注的则显示无数据界面
                        // With no members, view_nodata is shown and view01 hidden, while the post
                        // list keeps its current visibility.
                        view01.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(getActivity(), reqRecommendBeanR.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "follow_1000":
                ReqAddFollowBean reqAddFollowBean = (ReqAddFollowBean) msg.obj;
                if (reqAddFollowBean.response.getSuccess()) {
                    // Writes the reply's own mutual value to row pos with true, whereas an
                    // unfollow writes 2 with false.
                    attentionAdapter.setMutual(pos, reqAddFollowBean.response.getContent().getMutual(), true);

                } else {
                    Toast.makeText(getActivity(), reqAddFollowBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "delete_follow_1000":
                ReqDeleteFollowBean reqDeleteFollowBean = (ReqDeleteFollowBean) msg.obj;
                if (reqDeleteFollowBean.response.isSuccess()) {
                    attentionAdapter.setMutual(pos, 2, false);
                } else {
                    Toast.makeText(getActivity(), reqDeleteFollowBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "like_1000":
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean) msg.obj;
                if (reqLikeCountBean.response.isSuccess()) {
                    //点赞成功之后刷新对应的点赞的数量和状态
                    postingAdapter.setLikeCount(postingAdapter.positionOf(reqLikeCountBean.id, likePos), Integer.parseInt(reqLikeCountBean.response.getContent()), true);

                } else {
                    //提示信息
                    Toast.makeText(getActivity(), reqLikeCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only ll_classify is given this listener in initView. A tap on it opens
        // TopicPlateActivity.
        if (v.getId() == R.id.ll_classify) {
            startActivity(new Intent(getActivity(), TopicPlateActivity.class));
        }
    }
}
