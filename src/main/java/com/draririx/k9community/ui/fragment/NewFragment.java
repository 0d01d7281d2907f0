/*
 * Lists one board's posts newest first by dateline, ten per page, with pull-to-refresh and
 * load-more, and handles taps to open a post, the author's profile, the pictures or to like the
 * post. Each request is sent as a presenter message tagged with its request id and its reply
 * returns through receiveMsgPresenter under that id, where pageNum and mTotalCount are updated for
 * the refresh listeners to read. pageNum is the next page to fetch: pull-to-refresh and the login
 * notification reset it to 1, and only a reply with rows advances it. The login subscription made
 * in onCreateView is dropped in onDestroyView.
 */
package com.draririx.k9community.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.PostingMainAdapter;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostingBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.k9community.ui.PostdetailsActivity;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFragment extends BaseFragment implements IView {
    private RecyclerView mPostRecyclerView;
    private PostingMainAdapter postingAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; a reply without rows leaves it unchanged, so load-more
     * re-requests that page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total reported by the latest reply with rows; while it is 0, load-more sees nothing left to
     * fetch and stops.
     */
    private int mTotalCount;

    //ui 与 presenter交互对象
    private IPresenter mPresenter = null;
    /**
     * The "id" argument as a string; getPosting parses it with Integer.parseInt each time, so a
     * non-numeric value throws there.
     */
    private String id_2;
    private View view_nodata;
    /**
     * Row of the most recent like tap; the like_1000 reply updates the row holding its post id,
     * and this row only when that post is no longer listed.
     */
    private int pos;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_list, container, false);
        // Created before initView because initView ends by sending the first page request through
        // this presenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        // login_refresh messages reach receiveMsgPresenter, which restarts paging from page 1.
        RouteNotify.registRefresh(this, "login_refresh");
        initView(view);
        return view;
    }

    private void initView(View view) {
        id_2 = getArguments().getString("id");
        mPostRecyclerView = view.findViewById(R.id.recycler_community);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        view_nodata = view.findViewById(R.id.view_nodata);
        // Sets up the adapter first so the first page reply, which arrives asynchronously, finds
        // it ready.
        initData();
        getPosting();
    }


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
     * Requests page pageNum of the board with digest 0, newest dateline first; its reply returns
     * as "new_posting_1000".
     */
    private void getPosting() {

        ReqPostingBean r = new ReqPostingBean();
        r.requestId = "new_posting_1000";
        ReqPostingBean.Sorts sorts = new ReqPostingBean.Sorts();
        ReqPostingBean.Example example = new ReqPostingBean.Example();
        example.setBoardId(Integer.parseInt(id_2));
        example.setDigest(0);

        r.setExample(example);
        r.setPage(pageNum);
        r.setPageSize(pageSize);
        r.setSorts(sorts);
        sorts.setDateline("desc");
        Message msg = getSendMessage(r);
        mPresenter.sendAsyncMsgPresenter(msg);


    }



    private void initData() {
        // 设置recyclerview
        RecyclerLayoutManager recyclerViewGridLayoutManager = new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        recyclerViewGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPostRecyclerView.setLayoutManager(recyclerViewGridLayoutManager);
        postingAdapter = new PostingMainAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int postId, int position, String memberId, List<String> image_list, ImageView view) {
                RespPostingModelBean.Rows data = postingAdapter.getItem(postId);
                if (data != null) {
                    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("postId", data.getKeyId());
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) image_list);
                    startActivity(intent);
                }
            }
        });

        mPostRecyclerView.setAdapter(postingAdapter);

           postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked child view's id picks the action: the row body or title opens
                    // the post details, the user icon routes to "app_003" with the member id as a
                    // string, and the like count sends a like.
                    int id = view.getId();
                    RespPostingModelBean.Rows data = postingAdapter.getItem(position);
                    if (data != null) {
                        if (id == R.id.view_item || id == R.id.ll_title) {
                            Intent intent = new Intent(getActivity(), PostdetailsActivity.class);
                            intent.putExtra("shareTitle", data.getTitle());
                            intent.putExtra("shareContent", data.getContent());
                            intent.putExtra("postId", data.getKeyId());
                            intent.putExtra("memberId", data.getMemberId());
                            startActivity(intent);
                        }
                        if (id == R.id.ll_user_icon) {
                                Intent intent = new Intent();
                                intent.putExtra("MEMBERID", data.getMemberId() + "");
                                Route.startActivity(getActivity(), intent, "app_003");

                        }

                        if (id == R.id.tv_likeCount) {
                            MobclickAgent.onEvent(getActivity(), "028");
                            // Saved before the login check; when the user is not logged in, route
                            // "app_001" opens instead and no like is sent.
                            pos = position;
                            Boolean login_status = mCacheHelper.getCacheBoolean("login_status");
                            if (login_status) {
                                getLikeCount(data.getKeyId() + "", data.getMemberId() + "");
                            } else {
                                Intent intent = new Intent();
                                Route.startActivity(getActivity(), intent, "app_001");
                            }
                        }
                    }
                }
            });


        //下拉上拉刷新
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Waits 2000 ms, then resets to page 1 and sends the request, finishing the
                // refresh indicator without waiting for the reply and clearing any earlier
                // no-more-data state.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getPosting();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // (pageNum - 1) * pageSize is how many rows the fetched pages can hold: a
                        // total of 15 after two pages gives 20 >= 15 and ends loading, while after
                        // one page 10 < 15 fetches page 2.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            getPosting();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });

    }



    /**
     * The like reply returns under "like_1000" with the post id, which the handler uses to locate
     * the row.
     */
    private void getLikeCount(String postId, String memberId) {
        ReqLikeCountBean r = new ReqLikeCountBean();
        r.requestId = "like_1000";
        r.id = postId;
        r.memberId = memberId;
        Message msg = getSendMessage(r);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the login registration made in onCreateView once the view is gone.
        RouteNotify.unRegistRefresh(this);
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // 请求业务处理
        String key = msg.getData().getString("presenter to ui");
        // The reply's request id arrives under "presenter to ui"; unknown ids fall through without
        // effect.
        switch (key) {

            case "login_refresh":
                //登录后刷新界面
                pageNum = 1;
                getPosting();
                break;

            case "new_posting_1000":
                ReqPostingBean mReqPostingBean = (ReqPostingBean) msg.obj;
                if (mReqPostingBean.response.getSuccess()) {
                    if (mReqPostingBean.response.getContent().getRows() != null
                            && mReqPostingBean.response.getContent().getRows().size() > 0) {
                        // First page: the adapter receives the rows with true and the list
                        // replaces the empty view; later pages go in with false. Either way
                        // pageNum then advances and mTotalCount takes the reply's total.
                        if (pageNum == 1) {
                            postingAdapter.addList(mReqPostingBean.response.getContent().getRows(), true);
                            mPostRecyclerView.setVisibility(View.VISIBLE);
                            view_nodata.setVisibility(View.GONE);
                        } else {
                            postingAdapter.addList(mReqPostingBean.response.getContent().getRows(), false);
                        }
                        pageNum++;
                        mTotalCount = mReqPostingBean.response.getContent().getTotal();
                    } else {
                        // No rows only changes the screen on page 1, where the empty view replaces
                        // the list.
                        if (pageNum == 1) {
                            mPostRecyclerView.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A failed reply is treated the same way as an empty one.
                    if (pageNum == 1) {
                        mPostRecyclerView.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case "like_1000":


                ReqLikeCountBean mReqLikeCountBean = (ReqLikeCountBean) msg.obj;
                // A successful reply updates one row's like count; otherwise the server message is
                // toasted and the list is unchanged.
                if (mReqLikeCountBean.response.isSuccess()) {

                    // Content must be an integer string; it replaces the like count of the liked row.
                    postingAdapter.setLikeCount(postingAdapter.positionOf(mReqLikeCountBean.id, pos), Integer.parseInt(mReqLikeCountBean.response.getContent()), true);

                } else {
                    Toast.makeText(getActivity(), mReqLikeCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }


                break;

        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenter, XmlNode[] xmlNode) {

    }
}
