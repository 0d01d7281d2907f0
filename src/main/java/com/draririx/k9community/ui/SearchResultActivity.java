/*
 * Shows paged post search results for a keyword and lets the user search again, refresh, load
 * more, open posts, pictures or profiles, and like posts. Requests go to the presenter as Messages
 * tagged "search_1000" or "like_1000", and the replies come back to receiveMsgPresenter under the
 * same tag. pageNum is the shared paging state. A new search or a pull-to-refresh resets it to 1,
 * and only a reply that carries rows advances it. Its value when a reply arrives decides whether
 * the rows replace the adapter list or are appended to it.
 */
package com.draririx.k9community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.frame.RouteNotify;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.PostingMainAdapter;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostingBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
import com.draririx.k9community.respbeans.RespPostingModelBean;
import com.draririx.k9community.widget.OnItemPictureClickListener;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.draririx.searchview.ICallBack;
import com.draririx.searchview.SearchView;
import com.draririx.searchview.bCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing IView lets the presenter deliver replies through receiveMsgPresenter.
 */
public class SearchResultActivity extends BaseActivity implements IView {
    /**
     * Search text: it comes first from the intent extra "keyword", each search from the bar
     * replaces it, and refresh and load more reuse it.
     */
    private String keyword;
    /**
     * Next page to request, counting from 1. Only a reply with rows advances it, so an empty or
     * failed page is requested again on the next load.
     */
    private int pageNum = 1;
    /**
     * Rows per request; the load-more check also uses it to work out how many rows are already
     * loaded.
     */
    private int pageSize = 10;
    private IPresenter mPresenter = null;
    /**
     * Read for "login_status" before a like is sent.
     */
    public SharedCache mCacheHelper = null;
    private Context mContext;
    /**
     * It stays 0 until the first page with rows arrives. With 0 and pageNum 1 the load-more check
     * gives 0 <= 0 and reports that all data is loaded.
     */
    private int mTotalCount;//动态的总条数

    private RecyclerView mPostRecyclerView;
    private PostingMainAdapter postingAdapter;
    private SmartRefreshLayout refreshLayout;
    private SearchView searchView;
    /**
     * Empty-state text; it is shown in place of refreshLayout when the first page has no rows.
     */
    private TextView tvEmpty;
    /**
     * Row whose like button was tapped last. The like reply carries no position, so the new count
     * goes to the row holding its post id, or to this row when that post is no longer listed.
     */
    private int pos;

    /**
     * The presenter is created before initView, because initView already sends the first search
     * through mPresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search_post_result);
        mCacheHelper = SharedCache.getInstance(this);
        // Paired with unRegistRefresh in onDestroy.
        RouteNotify.registRefresh(this, "login_refresh");
        mContext = this;
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        initView();
    }

    /**
     * Binds the views, sets up the search bar, sends the first page request, then builds the list
     * and its listeners in initData.
     */
    private void initView() {
        keyword = getIntent().getStringExtra("keyword");
        mPostRecyclerView = (RecyclerView) findViewById(R.id.recycler_community);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        searchView = (SearchView) findViewById(R.id.search_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        searchView.setType("1");
        searchView.setVisibletype("GONE");
        // The bar starts pre-filled with the keyword that opened this screen.
        searchView.setText(keyword);
        // A search from the bar hides the keyboard and resets pageNum to 1 so the reply replaces
        // the list. It also clears the no-more-data state so load more can fire again.
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                pageNum = 1;
                refreshLayout.resetNoMoreData();
                keyword = string;
                searchView.setText(keyword);
                getPosting(keyword);
            }
        });
        // Back hides the keyboard before the screen closes.
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
            }
        });

        getPosting(keyword);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RouteNotify.unRegistRefresh(this);
    }

    /**
     * Builds a search request for the current pageNum and pageSize with digest 0 and views sorted
     * descending. The "search_1000" tag routes the reply, whose handling depends on pageNum at the
     * time the reply arrives.
     */
    private void getPosting(String keyword) {
        ReqPostingBean bean = new ReqPostingBean();
        bean.requestId = "search_1000";
        ReqPostingBean.Sorts sorts = new ReqPostingBean.Sorts();
        ReqPostingBean.Example example = new ReqPostingBean.Example();
        example.setDigest(0);
        bean.setExample(example);
        bean.setPage(pageNum);
        bean.setPageSize(pageSize);
        bean.setSorts(sorts);
        bean.keyword = keyword;
        sorts.setViews("desc");
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * Sends a like for a post id and its author's member id. The "like_1000" reply carries the new
     * count as a string.
     */
    private void getLikeCount(String id, String memberId) {
        ReqLikeCountBean bean = new ReqLikeCountBean();
        bean.requestId = "like_1000";
        bean.id = id;
        bean.memberId = memberId;
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }


    /**
     * Sets up the layout manager, the adapter with its picture and item click handlers, and the
     * refresh and load-more listeners.
     */
    private void initData() {
        RecyclerLayoutManager manager = new RecyclerLayoutManager(mContext);
        mPostRecyclerView.setLayoutManager(manager);
        postingAdapter = new PostingMainAdapter(mContext, new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int groupPosition, int itemPosition, String strPath, List<String> list, ImageView imageView) {
                // A picture tap opens ScaleImageActivity at the tapped image's index with the
                // row's full image list, but only if the row still exists.
                if (postingAdapter.getItem(groupPosition) != null) {
                    Intent intent = new Intent(mContext, ScaleImageActivity.class);
                    intent.putExtra("position", itemPosition);
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) list);
                    startActivity(intent);
                }

            }
        });
        mPostRecyclerView.setAdapter(postingAdapter);

        postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int viewId = view.getId();
                // One listener serves several child views, told apart by view id; a position with
                // no row is ignored.
                RespPostingModelBean.Rows bean = postingAdapter.getItem(position);
                if (bean != null) {
                    // The row body or title opens the post detail screen with the share title and
                    // content, the post id and the author id.
                    if (viewId == R.id.view_item || viewId == R.id.ll_title) {
                        Intent intent = new Intent(mContext, PostdetailsActivity.class);
                        intent.putExtra("shareTitle", bean.getTitle());
                        intent.putExtra("shareContent", bean.getContent());
                        intent.putExtra("postId", bean.getKeyId());
                        intent.putExtra("memberId", bean.getMemberId());
                        startActivity(intent);
                    }
                    // The avatar opens the author's page through route "app_003", keyed by
                    // "MEMBERID".
                    if (viewId == R.id.ll_user_icon) {
                        Intent intent = new Intent();
                        intent.putExtra("MEMBERID", "" + bean.getMemberId());
                        Route.startActivity(SearchResultActivity.this, intent, "app_003");
                    }
                    if (viewId == R.id.tv_likeCount) {//点赞
                        MobclickAgent.onEvent(mContext, "028");
                        // The position is stored before the login check, so it is updated even
                        // when the user is sent to log in instead.
                        pos = position;
                        // Logged-in users send the like; everyone else goes to login route
                        // "app_001".
                        if (mCacheHelper.getCacheBoolean("login_status")) {
                            getLikeCount("" + bean.getKeyId(), "" + bean.getMemberId());
                        } else {
                            Intent intent = new Intent();
                            Route.startActivity(mContext, intent, "app_001");
                        }
                    }
                }
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh runs after 2000 ms. pageNum 1 makes the reply replace the list, and
                // resetNoMoreData lets load more work again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getPosting(keyword);
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Also runs after 2000 ms; mTotalCount and pageNum come from the last reply that
                // carried rows.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Because pageNum is already one past the last loaded page, (pageNum - 1)
                        // * 10 is the number of rows loaded so far.
                        // With mTotalCount 25: after three pages pageNum is 4, 30
                        // >= 25, so loading stops. After two pages, 20 < 25, so page 3 is
                        // requested.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {//数据加载完毕
                            Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            // pageNum already points at the next page, so no increment is needed
                            // here.
                            getPosting(keyword);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // Each reply carries its request tag under "presenter to ui", and the switch dispatches on
        // it.
        String presenterToUi = message.getData().getString("presenter to ui");
        switch (presenterToUi) {
            case "search_1000":
                ReqPostingBean responsePostingBean = (ReqPostingBean) message.obj;
                // A successful reply with rows replaces the list on page 1 (true) and appends to
                // it on later pages (false).
                if (responsePostingBean.response.getSuccess()) {
                    if (responsePostingBean.response.getContent().getRows() != null &&
                            responsePostingBean.response.getContent().getRows().size() > 0) {
                        if (pageNum == 1) {
                            tvEmpty.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            postingAdapter.addList(responsePostingBean.response.getContent().getRows(), true);
                        } else {
                            postingAdapter.addList(responsePostingBean.response.getContent().getRows(), false);
                        }
                        // With total 25 and 10 rows on page 1, pageNum becomes 2 and mTotalCount
                        // 25.
                        pageNum++;
                        mTotalCount = responsePostingBean.response.getContent().getTotal();
                    } else if (pageNum == 1) {
                        // An empty or failed first page hides the list and shows the
                        // empty-state text instead.
                        tvEmpty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else if (pageNum == 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
            case "like_1000"://点赞
                ReqLikeCountBean responseLikeCountBean = (ReqLikeCountBean) message.obj;
                // On success the reply's content is parsed as an integer count and written to the
                // matching row.
                if (responseLikeCountBean.response.isSuccess()) {
                    postingAdapter.setLikeCount(postingAdapter.positionOf(responseLikeCountBean.id, pos), Integer.parseInt(responseLikeCountBean.response.getContent()), true);
                }
                break;
        }
    }

    /**
     * Left empty; this screen acts only on replies delivered to receiveMsgPresenter.
     */
    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
