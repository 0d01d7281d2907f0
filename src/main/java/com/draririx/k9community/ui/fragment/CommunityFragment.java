/*
 * Shows the community tab: a horizontal strip of categories above a vertical, paged list of posts,
 * both filled by asynchronous requests. getClassify, getPosting and getLikeCount build request
 * beans and send them through the PostingPresenter. Replies come back to receiveMsgPresenter,
 * which picks a branch by the request id string. pageNum, mTotalCount and pos are shared between
 * the request side and that handler: pageNum advances only when a non-empty page arrives,
 * mTotalCount bounds load-more, and pos holds the row of the last like tap. Pull-to-refresh and
 * load-more reuse the same requests, and the "login_refresh" and "postion_send_refesh" route
 * notifications reload the first page.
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

import androidx.annotation.NonNull;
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
import com.draririx.k9community.adapter.ClassifyAdapter;
import com.draririx.k9community.adapter.PostingMainAdapter;
import com.draririx.k9community.beans.ReqClassifyInfoBean;
import com.draririx.k9community.beans.ReqLikeCountBean;
import com.draririx.k9community.beans.ReqPostingModelBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.previewimage.ScaleImageActivity;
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
 * 社区
 */

public class CommunityFragment extends BaseFragment implements View.OnClickListener, IView{

    /**
     * 分类recyclerview
     */
    private RecyclerView recyclerView;
    /**
     * 改可变圆角的ImageView
     */
    private RoundImageView roundImageView;
    /**
     * 分类列表
     */
    private List<RespClassifyInfoBean.Content> iconList = new ArrayList<>();
    /**
     * 分类布局
     */
    private View ll_Classify;
    /**
     * 占位的view
     */
    private View view_nodata;
    /**
     * 显示icon名字的TextView
     */
    private TextView mIcon_name;
    /**
     * 分类adapter
     */
    private ClassifyAdapter adapter;

    /**
     *刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 帖子recycelrview
     */
    private RecyclerView mPostRecyclerView;
    /**
     * postingAdapter
     */
    private PostingMainAdapter postingAdapter;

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
     * 数据的条数
     */
    private int mTotalCount;
    /**
     * 点赞的item位置
     */
    private int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_community_fragment, container, false);
        // The presenter must exist before initView runs, because initView sends the first post and
        // category requests through mPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, PostingPresenter.class);
        initView(view);
        // Both names arrive later in receiveMsgPresenter as request ids, where each resets pageNum
        // to 1 and reloads the first page of posts; onDestroyView removes them again.
        RouteNotify.registRefresh(this, "login_refresh");
        RouteNotify.registRefresh(this, "postion_send_refesh");
        return view;
    }

    /**
     * 寻找控件
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mPostRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_community);
        roundImageView = (RoundImageView) view.findViewById(R.id.img_user_icon);
        mIcon_name = (TextView) view.findViewById(R.id.icon_name);
        ll_Classify = (View) view.findViewById(R.id.ll_classify);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        view_nodata = view.findViewById(R.id.view_nodata);
        // init must run before getPosting, since getPosting reads postingAdapter.getItemCount()
        // and the replies write into both adapters that init creates.
        init();
        ll_Classify.setOnClickListener(this);
        getPosting();
        getClassify();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // The category strip and ClassifyAdapter share iconList: replies append into the list and
        // then notify the adapter, so the list object itself must never be replaced.
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(RecyclerLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        adapter = new ClassifyAdapter(getActivity(),iconList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转话题专门版
                Intent intent = new Intent(getActivity(), TopicMainActivity.class);
                // The numeric id becomes a String by concatenation, so TopicMainActivity receives
                // "id" as a String extra, for example 7 becomes "7".
                intent.putExtra("id", iconList.get(position).getId()+"");
                intent.putExtra("title", iconList.get(position).getName());
                startActivity(intent);
            }
        });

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
        postingAdapter = new PostingMainAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int adapterPos, String itemName, List<String> imgList, ImageView iv) {
                // The row is looked up by position; adapterPos (the picture) is sent as the
                // "position" extra.
                RespPostingModelBean.Rows itemInfo = (RespPostingModelBean.Rows)postingAdapter.getItem(position);
                if (itemInfo != null) {
                    Intent intent = new Intent(getActivity(), ScaleImageActivity.class);
                    intent.putExtra("position", adapterPos);
                    intent.putExtra("postId", itemInfo.getKeyId());
                    // The cast needs imgList to be an ArrayList at runtime, otherwise
                    // ClassCastException is thrown.
                    intent.putStringArrayListExtra("image_pic", (ArrayList<String>) imgList);
                    startActivity(intent);
                }
            }
        });
        mPostRecyclerView.setAdapter(postingAdapter);
        try {
            postingAdapter.setOnItemClickListener(new PostingMainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // One listener serves several views inside a row; the tapped view's id picks
                    // the action, and a view with none of these ids does nothing.
                    int id = view.getId();
                    RespPostingModelBean.Rows itemInfo = (RespPostingModelBean.Rows) postingAdapter.getItem(pos);
                    // When getItem returns null for the position, the tap is ignored.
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
                            // Only the most recently tapped row is kept. The like_1000 reply
                            // updates the row holding its post id, or pos when that post is gone.
                            CommunityFragment.this.pos = pos;
                            // The login check reads the cached "login_status" flag; when it is
                            // false, the "app_001" route opens and no like request is sent, though
                            // pos has already been updated.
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
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Auto load-more fires the load-more listener when the list is scrolled to its end,
        // without a pull.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Keeps the footer from following the list content once loading has been finished with no
        // more data.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Both handlers wait 2000 ms on the layout's view before doing their work.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Category replies only append to iconList, so clearing it first keeps the
                        // refreshed strip from showing each category twice.
                        iconList.clear();
                        adapter.notifyDataSetChanged();
                        // With pageNum back at 1, the next posting reply takes the first-page
                        // branch and is added with the true flag.
                        pageNum = 1;
                        getPosting();
                        getClassify();
                        // The requests are asynchronous, so the indicator ends without waiting for
                        // their replies; resetNoMoreData re-enables load-more after an earlier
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
                        // pageNum - 1 is the number of non-empty pages received.
                        // With total 25 after 3 pages, pageNum is 4 and 25 <= 30, so
                        // loading stops. After 2 pages, 25 <= 20 is false, so page 3 is fetched.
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
        // Sends a like for one post; the reply returns as "like_1000" with this same bean type in
        // message.obj and its response filled in.
        ReqLikeCountBean reqLikeCountBean = new ReqLikeCountBean();
        reqLikeCountBean.requestId = "like_1000";
        reqLikeCountBean.id = id;
        reqLikeCountBean.memberId = memberId;
        Message message = getSendMessage(reqLikeCountBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 获取分类
     */
    private void getClassify() {
        // Asks for categories of type "forum", sorted by posts in descending order; the
        // "classify_1000" reply appends them to iconList.
        ReqClassifyInfoBean reqClassifyInfoBean = new ReqClassifyInfoBean();
        ReqClassifyInfoBean.EntryMap entryMap = new ReqClassifyInfoBean.EntryMap();
        entryMap.setPosts("desc");
        reqClassifyInfoBean.requestId = "classify_1000";
        reqClassifyInfoBean.setType("forum");
        reqClassifyInfoBean.setMap(entryMap);
        Message message = getSendMessage(reqClassifyInfoBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    /**
     * 请求发帖列表
     */
    private void getPosting() {
        // The dialog only shows while the list is empty, so refreshes and load-more over visible
        // rows show none; each message reaching receiveMsgPresenter dismisses it.
        if (postingAdapter.getItemCount() == 0) {
            DialogUtils.ShowProgressDialog("加载中",getActivity());
        }
        ReqPostingModelBean reqPostingModelBean = new ReqPostingModelBean();
        reqPostingModelBean.requestId = "posting_model_1000";
        ReqPostingModelBean.Sorts sorts = new ReqPostingModelBean.Sorts();
        // The Example is left empty, so this class adds no filter; the request asks for page
        // pageNum of pageSize rows, newest dateline first.
        ReqPostingModelBean.Example exp = new ReqPostingModelBean.Example();
        reqPostingModelBean.setExample(exp);
        reqPostingModelBean.setPage(pageNum);
        reqPostingModelBean.setPageSize(pageSize);
        reqPostingModelBean.setSorts(sorts);
        sorts.setDateline("desc");
        Message message = getSendMessage(reqPostingModelBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }

    @Override
    public void onClick(View view) {
        // Only the category header is registered with this listener; it opens TopicPlateActivity.
        if (view.getId() == R.id.ll_classify) {
            startActivity(new Intent(getActivity(), TopicPlateActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registrations made in onCreateView, so route notifications no longer reach
        // this fragment once its view is gone.
        RouteNotify.unRegistRefresh(this);
    }

    @Override
    public void receivePresentPro(IPresenter[] ps, XmlNode[] nodes) {
    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // Both route notifications and presenter replies arrive here, each named under the
        // "presenter to ui" key of the message data.
        String RequestID = message.getData().getString("presenter to ui");
        // Dismissed on every message, whichever request it answers, including plain refresh
        // notifications.
        DialogUtils.DismissProgressDialog(getActivity());
        switch (RequestID) {
            case "login_refresh":
                // Only posts are reloaded here; the category strip keeps its current contents.
                pageNum = 1;
                getPosting();
                break;
            case "postion_send_refesh":
                pageNum = 1;
                getPosting();
                break;
            case "classify_1000":
                // message.obj holds the request bean itself, now carrying the server response.
                ReqClassifyInfoBean reqClassifyInfoBean1 = (ReqClassifyInfoBean)message.obj;
                if (!reqClassifyInfoBean1.response.getSuccess()) {
                    Toast.makeText(getActivity(), reqClassifyInfoBean1.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Null or empty content leaves the strip unchanged.
                    if (reqClassifyInfoBean1.response.getContent() != null && reqClassifyInfoBean1.response.getContent().size() > 0) {
                        iconList.addAll(reqClassifyInfoBean1.response.getContent());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "posting_model_1000":
                ReqPostingModelBean reqPostingModelBean = (ReqPostingModelBean)message.obj;
                if (reqPostingModelBean.response.getSuccess()) {
                    if (reqPostingModelBean.response.getContent().getRows() != null && reqPostingModelBean.response.getContent().getRows().size() > 0) {
                        if (pageNum == 1) {
                            postingAdapter.addList(reqPostingModelBean.response.getContent().getRows(), true);
                            mPostRecyclerView.setVisibility(View.VISIBLE);
                            view_nodata.setVisibility(View.GONE);
                        } else{
                            postingAdapter.addList(reqPostingModelBean.response.getContent().getRows(), false);
                        }
                        // pageNum and mTotalCount change only for a non-empty page; with a first
                        // page of 10 and total 25, pageNum becomes 2 and mTotalCount 25.
                        pageNum++;
                        mTotalCount = reqPostingModelBean.response.getContent().getTotal();
                    } else {
                        // An empty page after the first leaves the rows and pageNum as they are,
                        // so the next load-more asks for the same page again.
                        if (pageNum == 1) {
                            mPostRecyclerView.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed reply shows the placeholder only on the first page; on later pages
                    // it changes nothing.
                    if (pageNum == 1) {
                        mPostRecyclerView.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "like_1000":
                ReqLikeCountBean reqLikeCountBean = (ReqLikeCountBean)message.obj;
                if (reqLikeCountBean.response.isSuccess()) {
                    // The response content must be a decimal integer string, such as "12";
                    // anything else makes Integer.parseInt throw NumberFormatException.
                    postingAdapter.setLikeCount(postingAdapter.positionOf(reqLikeCountBean.id, pos), Integer.parseInt(reqLikeCountBean.response.getContent()), true);
                } else {
                    // On failure the server message is shown and no like count changes.
                    Toast.makeText(getActivity(), reqLikeCountBean.response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
