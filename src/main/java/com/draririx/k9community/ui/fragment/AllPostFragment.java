/*
 * Lists the posts of one board, ten per page sorted by view count, with pull-to-refresh, load-more
 * and a like action on each post. The board id comes from the "id" fragment argument. Page and
 * like requests go out through the PostingPresenter. receiveMsgPresenter handles their replies
 * along with the two route refresh events registered in onCreateView. pageNum is the next page to
 * request: it is reset to 1 on refresh and advanced only when a page reply carries rows.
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

public class AllPostFragment extends BaseFragment implements IView {
    private RecyclerView mPostRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private PostingMainAdapter postingAdapter;
    /**
     * Next page to request, starting at 1; it is incremented in receiveMsgPresenter only after a
     * page arrives with rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total post count from the last non-empty page reply, used by load-more to decide when to
     * stop.
     */
    private int mTotalCount;
    /**
     * Board id kept as a string; getPosting parses it as an int, so a non-numeric value throws
     * NumberFormatException.
     */
    private String boardId;
    /**
     * Shown in place of the list when the first page is empty or fails.
     */
    private View view_nodata;
    private IPresenter mPresenter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_list, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        // These event names arrive in receiveMsgPresenter as keys, and both reload from page 1;
        // onDestroyView unregisters them.
        RouteNotify.registRefresh(this, "login_refresh");
        RouteNotify.registRefresh(this, "postion_send_refesh");
        initView(view);
        return view;
    }


    private void initView(View v) {
        // The fragment must be created with arguments carrying an "id" string, since getArguments
        // is dereferenced here.
        boardId = this.getArguments().getString("id");
        mPostRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_community);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        view_nodata = v.findViewById(R.id.view_nodata);
        // initData must run before getPosting, because getPosting reads the adapter's item count
        // to decide whether to show the progress dialog.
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

    private void getPosting() {
        // The loading dialog appears only while the list is empty, as on the first load; later
        // pages and refreshes of a filled list load silently. Every presenter message dismisses
        // it.
        if (postingAdapter.getItemCount() == 0) {
            DialogUtils.ShowProgressDialog("加载中", getActivity());
        }

        ReqPostingBean reqPostingBean = new ReqPostingBean();
        reqPostingBean.requestId = "all_posting_1000";
        ReqPostingBean.Sorts sorts = new ReqPostingBean.Sorts();
        ReqPostingBean.Example example = new ReqPostingBean.Example();
        // Filters to this board, with digest set to 0.
        example.setBoardId(Integer.parseInt(boardId));
        example.setDigest(0);

        reqPostingBean.setExample(example);
        // Page and size come from the fields, so this one method serves the first load, refresh
        // and load-more.
        reqPostingBean.setPage(pageNum);
        reqPostingBean.setPageSize(pageSize);
        reqPostingBean.setSorts(sorts);

        sorts.setViews("desc");//按浏览量排序

        Message sm = getSendMessage(reqPostingBean);
        mPresenter.sendAsyncMsgPresenter(sm);

    }


    private void initData() {
        // Default item params are full width and content height, so each post fills the list
        // width.
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPostRecyclerView.setLayoutManager(layoutManager);
        postingAdapter = new PostingMainAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int groupPosition, int position, String tag, List<String> urlList, ImageView imageView) {
                // groupPosition picks the post and position picks the tapped image within it; the
                // preview screen gets the image list and that starting index.
                final RespPostingModelBean.Rows rows = postingAdapter.getItem(groupPosition);
                if (rows != null) {
                    Intent intent = new Intent(
                            getActivity(),
                            ScaleImageActivity.class);
                    intent.putExtra("position", position);//单条数据的某个位置
                    intent.putExtra("postId", rows.getKeyId());//id
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) urlList);
                    startActivity(intent);
                }
            }
        });
        mPostRecyclerView.setAdapter(postingAdapter);
        postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The id of the tapped child view selects the action; a tap on any other view does
                // nothing.
                int id = view.getId();
                final RespPostingModelBean.Rows rows = postingAdapter.getItem(position);
                if (rows != null) {
                    // The post body or title opens the detail screen with the title, content, post
                    // id and member id.
                    if (id == R.id.view_item || id == R.id.ll_title) {
                        Intent intent = new Intent(getActivity(), PostdetailsActivity.class);
                        intent.putExtra("shareTitle", rows.getTitle());
                        intent.putExtra("shareContent", rows.getContent());
                        intent.putExtra("postId", rows.getKeyId());
                        intent.putExtra("memberId", rows.getMemberId());
                        startActivity(intent);
                    }

                    // The user icon routes to app_003 with the member id as a string.
                    if (id == R.id.ll_user_icon) {
                        Intent intent = new Intent();
                        intent.putExtra("MEMBERID", "" + rows.getMemberId());
                        Route.startActivity(getActivity(), intent, "app_003");
                    }

                    if (id == R.id.tv_likeCount) {
                        //帖子点赞计为用户使用情况调查点：028
                        MobclickAgent.onEvent(getActivity(), "028");
                        // Only the last tapped position is kept. The like reply updates the row
                        // holding its post id, or this one when that post is gone.
                        likePosition = position;
                        // The like request is sent only when the cached login_status is true;
                        // otherwise the user is routed to app_001.
                        if (mCacheHelper.getCacheBoolean("login_status")) {
                            getLikeCount(rows.getKeyId() + "", rows.getMemberId() + "");
                        } else {
                            Intent intent = new Intent();
                            Route.startActivity(getActivity(), intent, "app_001");
                        }
                    }
                }
            }
        });

        // Refresh and load-more are both enabled, and load-more fires on its own when the list
        // nears its end.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a fixed 2000 ms delay, refresh restarts at page 1. The spinner finishes as
                // soon as the request is sent, not when the reply arrives. resetNoMoreData lets
                // load-more work again after an earlier no-more-data stop.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getPosting();
                        refreshlayout.finishRefresh();
                        refreshlayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is already one past the last page loaded. With 2 pages loaded it
                        // is 3, so loading stops once the total is 20 or less.
                        if (pageNum > 1 && mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // While no page has arrived yet (pageNum 1), this branch always sends
                            // the request.
                            getPosting();
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Sends a like for the post tagged like_1000; the reply's content is read as the new like
     * count.
     */
    private void getLikeCount(String postId, String memberId) {
        ReqLikeCountBean rlb = new ReqLikeCountBean();
        rlb.requestId = "like_1000";
        rlb.id = postId;
        rlb.memberId = memberId;
        Message sm = getSendMessage(rlb);
        mPresenter.sendAsyncMsgPresenter(sm);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the route refresh events registered in onCreateView from reaching this fragment
        // once its views are gone.
        RouteNotify.unRegistRefresh(this);
    }

    /**
     * Stays 0 until the first like tap.
     */
    private int likePosition;

    @Override
    public void receiveMsgPresenter(Message message) {
        String key = message.getData().getString("presenter to ui");
        // Dismissed before the switch, for every message including the refresh events.
        DialogUtils.DismissProgressDialog(getActivity());
        switch (key) {
            case "login_refresh":
            case "postion_send_refesh":
                // Both events reload from page 1, so the next page reply replaces the list.
                pageNum = 1;
                getPosting();
                break;
            case "all_posting_1000":
                final ReqPostingBean reqpostingBean = (ReqPostingBean) message.obj;
                if (reqpostingBean.response.getSuccess()) {
                    if (reqpostingBean.response.getContent().getRows() != null && reqpostingBean.response.getContent().getRows().size() > 0) {
                        // pageNum is still the number of the page just requested, since it is only
                        // advanced below. Page 1 replaces the list (addList with true) and brings
                        // the list view back; later pages append.
                        if (pageNum == 1) {
                            postingAdapter.addList(reqpostingBean.response.getContent().getRows(), true);
                            mPostRecyclerView.setVisibility(View.VISIBLE);
                            view_nodata.setVisibility(View.GONE);
                        } else {
                            postingAdapter.addList(reqpostingBean.response.getContent().getRows(), false);
                        }
                        // pageNum advances only on a non-empty reply, so an empty or failed later
                        // page is requested again with the same number.
                        pageNum++;
                        mTotalCount = reqpostingBean.response.getContent().getTotal();
                    } else {
                        // An empty or failed page 1 swaps in the no-data view; on later pages the
                        // list is left as it is.
                        if (pageNum == 1) {
                            mPostRecyclerView.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (pageNum == 1) {
                        mPostRecyclerView.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "like_1000":
                final ReqLikeCountBean reqlikeBean = (ReqLikeCountBean) message.obj;
                if (reqlikeBean.response.isSuccess()) {
                    // The new count is parsed with Integer.parseInt, so non-numeric content
                    // throws; on failure the server message is shown instead.
                    postingAdapter.setLikeCount(postingAdapter.positionOf(reqlikeBean.id, likePosition), Integer.parseInt(reqlikeBean.response.getContent()), true);
                } else {
                    Toast.makeText(getActivity(), reqlikeBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
