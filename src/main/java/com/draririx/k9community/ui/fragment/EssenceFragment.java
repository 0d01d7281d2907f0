/*
 * Shows the posts of one board whose digest field is 1, the board id coming from the fragment
 * arguments under "id", as a paged list with pull-to-refresh and load-more. getPosting and
 * getLikeCount build request beans and send them through the PostingPresenter. Replies return to
 * receiveMsgPresenter, which picks a branch by request id. pageNum, mTotalCount and pos are shared
 * with that handler: pageNum advances only on non-empty pages, mTotalCount bounds load-more, and
 * pos holds the row of the last like tap. A "login_refresh" route notification, registered in
 * onCreateView and removed in onDestroyView, reloads the first page.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * 精华
 */

public class EssenceFragment extends BaseFragment implements IView {

    /**
     * 页码
     */
    private int pageNum = 1;
    /**
     * 条数
     */
    private int pageSize = 10;
    /**
     * Presenter
     */
    private IPresenter mPresenter = null;
    /**
     * 分类id
     */
    private String id_2;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private RecyclerView mPostRecyclerView;
    /**
     * 帖子adapter
     */
    private PostingMainAdapter postingAdapter;
    /**
     * 占位的view
     */
    private View view_nodata;

    /**
     * Total reported by the last non-empty page; it stays 0 until such a page arrives.
     */
    private int mTotalCount;

    /**
     * This is the row of the last like tap.
     */
    private int pos;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_list, container, false);
        // The presenter must exist before initView, because initView sends the first posting
        // request through mPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        // Only "login_refresh" is registered here, and it resets pageNum to 1 before reloading.
        RouteNotify.registRefresh(this, "login_refresh");
        initView(view);
        return view;
    }

    private void initView(View view) {
        Bundle mBundle = getArguments();// 获取传过来的Bundle对象
        // The arguments must be set and hold "id" as a String that parses as an int, since
        // getPosting parses id_2 on every request and throws NumberFormatException otherwise.
        id_2 = mBundle.getString("id");
        mPostRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_community);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        view_nodata = view.findViewById(R.id.view_nodata);
        // initData must run first so postingAdapter exists before any reply is handled.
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
     * 请求发帖列表
     */
    private void getPosting() {
        ReqPostingBean reqPostingBean = new ReqPostingBean();
        reqPostingBean.requestId = "essence_posting_1000";
        ReqPostingBean.Sorts sorts = new ReqPostingBean.Sorts();
        ReqPostingBean.Example example = new ReqPostingBean.Example();
        // Filters on board id_2 with digest 1 and asks for page pageNum of pageSize rows, newest
        // dateline first; unlike the progress-dialog flow elsewhere, nothing is shown while
        // waiting.
        example.setBoardId(Integer.parseInt(id_2));
        example.setDigest(1);
        reqPostingBean.setExample(example);
        reqPostingBean.setPage(pageNum);
        reqPostingBean.setPageSize(pageSize);
        reqPostingBean.setSorts(sorts);
        sorts.setDateline("desc");
        Message message = getSendMessage(reqPostingBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    private void initData() {
        // Overriding the default layout params makes each post row span the full width and wrap
        // its height.
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getActivity()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerLayoutManager.VERTICAL);
        mPostRecyclerView.setLayoutManager(layoutManager);
        // The row is looked up by position. imgList must be an ArrayList at runtime, or the cast
        // throws ClassCastException.
        postingAdapter = new PostingMainAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int adapterPos, String itemName, List<String> imgList, ImageView iv) {
                RespPostingModelBean.Rows itemInfo = (RespPostingModelBean.Rows)postingAdapter.getItem(position);
                if (itemInfo != null) {
                    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
                    intent.putExtra("position", adapterPos);
                    intent.putExtra("postId", itemInfo.getKeyId());
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) imgList);
                    startActivity(intent);
                }
            }
        });
        mPostRecyclerView.setAdapter(postingAdapter);
            // One listener serves several views inside a row; the tapped view's id picks the
            // action, and a null item from getItem makes the tap do nothing.
            postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    int id = view.getId();
                    RespPostingModelBean.Rows itemInfo = (RespPostingModelBean.Rows) postingAdapter.getItem(pos);
                    if (itemInfo != null) {
                        //item
                        if (id == R.id.view_item || id == R.id.ll_title) {
                            Intent intent = new Intent(getActivity(), PostdetailsActivity.class);
                            intent.putExtra("shareTitle", itemInfo.getTitle());
                            intent.putExtra("shareContent", itemInfo.getContent());
                            intent.putExtra("postId", itemInfo.getKeyId());
                            intent.putExtra("memberId", itemInfo.getMemberId());
                            startActivity(intent);
                        }
                        //点击用户头像
                        if (id == R.id.ll_user_icon) {
                            Intent intent1 = new Intent();
                            // The member id is passed as a String under "MEMBERID" to the
                            // "app_003" route.
                            intent1.putExtra("MEMBERID", itemInfo.getMemberId()+"");
                            Route.startActivity(getActivity(), intent1, "app_003");
                        }
                        //点赞
                        if (id == R.id.tv_likeCount) {
                            MobclickAgent.onEvent(getActivity(), "028");
                            EssenceFragment.this.pos = pos;
                            // The login check reads the cached "login_status" flag; when it is
                            // false, the "app_001" route opens, no like is sent, and pos is still
                            // updated.
                            if (mCacheHelper.getCacheBoolean("login_status")) {
                                getLikeCount(itemInfo.getKeyId()+"", itemInfo.getMemberId()+"");
                            } else {
                                Intent intent = new Intent();
                                Route.startActivity(getActivity(), intent, "app_001");
                            }
                        }
                    }
                }
            });
        // Auto load-more fires the load-more listener when the list reaches its end, without a
        // pull.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are not cleared here; resetting pageNum makes the next reply
                        // take the first-page branch and be added with the true flag.
                        pageNum = 1;
                        getPosting();
                        // The request is asynchronous, so the indicator ends before the reply
                        // arrives; resetNoMoreData re-enables load-more after an earlier
                        // no-more-data finish.
                        refreshlayout.finishRefresh();
                        refreshlayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum - 1 counts the non-empty pages received.
                        // With total 25, loading stops once pageNum reaches 4, since 25
                        // <= 30.
                        if (mTotalCount <= (pageNum-1)*pageSize) {
                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            getPosting();
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 请求点赞接口
     * @param id
     */
    private void getLikeCount(String id, String memberId) {
        // Sends a like for one post; the reply returns with this same bean type in message.obj and
        // its response filled in.
        ReqLikeCountBean reqLikeCountBean = new ReqLikeCountBean();
        // The reply is handled in the "like_1000" case, on the row of the liked post.
        reqLikeCountBean.requestId = "like_1000";
        reqLikeCountBean.id = id;
        reqLikeCountBean.memberId = memberId;
        Message message = getSendMessage(reqLikeCountBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made in onCreateView, so notifications stop once the view is
        // destroyed.
        RouteNotify.unRegistRefresh(this);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // Route notifications and presenter replies both arrive here, named under the "presenter
        // to ui" key of the message data.
        String RequestID = message.getData().getString("presenter to ui");
        switch (RequestID) {
            case "login_refresh":
                pageNum = 1;
                getPosting();
                break;
            case "essence_posting_1000":
                ReqPostingBean reqPostingBean = (ReqPostingBean)message.obj;
                if (reqPostingBean.response.getSuccess()) {
                    if (reqPostingBean.response.getContent().getRows() != null && reqPostingBean.response.getContent().getRows().size() > 0) {
                        // The first page is added with the true flag and makes the list visible;
                        // later pages are added with false.
                        if (pageNum == 1) {
                            postingAdapter.addList(reqPostingBean.response.getContent().getRows(), true);
                            mPostRecyclerView.setVisibility(View.VISIBLE);
                            view_nodata.setVisibility(View.GONE);
                        } else{
                            postingAdapter.addList(reqPostingBean.response.getContent().getRows(), false);
                        }
                        // Only a non-empty page moves these; with a first page of 10 and total 25,
                        // pageNum becomes 2 and mTotalCount 25.
                        pageNum++;
                        mTotalCount = reqPostingBean.response.getContent().getTotal();
                    } else {
                        // An empty page after the first keeps pageNum, so the next load-more
                        // requests the same page again.
                        if (pageNum == 1) {
                            mPostRecyclerView.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed reply shows the placeholder only on the first page; on later pages
                    // the rows stay as they are.
                    if (pageNum == 1) {
                        mPostRecyclerView.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "like_1000":
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean)message.obj;
                if (reqLikeCountBean.response.isSuccess()) {
                    // The response content must be a decimal integer string, otherwise
                    // Integer.parseInt throws NumberFormatException.
                    postingAdapter.setLikeCount(postingAdapter.positionOf(reqLikeCountBean.id, pos), Integer.parseInt(reqLikeCountBean.response.getContent()), true);
                } else {
                    Toast.makeText(getActivity(), reqLikeCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
