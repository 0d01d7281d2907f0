/*
 * Shows forum categories in one list, the topics of the selected category in a three-column grid,
 * and an advert banner above them. Each of the three requests goes through the PostingPresenter
 * tagged with a requestId, and receiveMsgPresenter switches on the same tag to route each reply. A
 * categories reply triggers a topic request for the first category, and tapping a category
 * triggers one for that category. Tapping a topic opens TopicMainActivity. The banner starts with
 * one fixed cover, which is replaced when the advert reply has rows.
 */
package com.draririx.k9community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.CategoryAdapter;
import com.draririx.k9community.adapter.ClassifyListAdapter;
import com.draririx.k9community.beans.ReqAdBanner;
import com.draririx.k9community.beans.ReqClassifyInfoBean;
import com.draririx.k9community.beans.ReqTopicInfoBean;
import com.draririx.k9community.presenters.PostingPresenter;
import com.draririx.k9community.respbeans.RespAdBanner;
import com.draririx.k9community.respbeans.RespClassifyInfoBean;
import com.draririx.k9community.respbeans.RespTopicBean;
import com.draririx.k9community.widget.RecyclerLayoutManager;
import com.lany.banner.BannerAdapter;
import com.lany.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块分类
 */
public class TopicPlateActivity extends BaseActivity implements View.OnClickListener,IView {
    Context mContext;
    private ImageView textViewLeft;
    private TextView textViewTitle;
    private RecyclerView rv_classify, rv_classify_details;
    private TextView tv_classify_title;
    private BannerView bv_advert;
    private CategoryAdapter categoryAdapter;
    private ClassifyListAdapter classifyListAdapter;
    /**
     * Backing list handed to CategoryAdapter in initData; category replies append to it, and the
     * adapter picks up the new items after notifyDataSetChanged.
     */
    private List<RespClassifyInfoBean.Content> classifyBeans = new ArrayList<>();
    /**
     * Backing list for ClassifyListAdapter, and also read by the topic click handler, so a grid
     * position indexes straight into it.
     */
    private List<RespTopicBean.Content> topicBeans = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares one banner list; initData and the advert
     * reply each clear it before filling it.
     */
    private static List<RespAdBanner.Rows> mAdBanners = new ArrayList<>();
    private RespAdBanner.Rows rows;
    /**
     * Assigned in onCreate before ininView runs, because ininView sends requests through it.
     */
    private IPresenter mPresenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic);
        // Replies to requests sent through this presenter are handled in receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(TopicPlateActivity.this, PostingPresenter.class);
        mContext = TopicPlateActivity.this;
        ininView();
    }

    private void ininView() {
        textViewLeft = findViewById(R.id.textViewLeft);
        textViewTitle = findViewById(R.id.textViewTitle);
        rv_classify = (RecyclerView) findViewById(R.id.rv_classify);
        bv_advert = findViewById(R.id.bv_advert);
        tv_classify_title = findViewById(R.id.tv_classify_title);
        rv_classify_details = (RecyclerView) findViewById(R.id.rv_classify_details);
        textViewTitle.setText("板块分类");
        textViewLeft.setOnClickListener(this);
        // Both requests go out before initData creates the adapters and the placeholder banner,
        // and their reply handlers use categoryAdapter and mAdBanners. Those handlers therefore
        // depend on initData having run by the time a reply is handled.
        getClassify();
        getAdBanner();
        initData();
    }

    /**
     * Asks for page 1 of at most five adverts, newest first by creation time, with an empty filter
     * example; the reply comes back under advert_1000.
     */
    private void getAdBanner() {
        ReqAdBanner bodyDataBean = new ReqAdBanner();
        bodyDataBean.requestId = "advert_1000";
        ReqAdBanner.Sorts sorts = new ReqAdBanner.Sorts();
        ReqAdBanner.Example example = new ReqAdBanner.Example();
        sorts.setCreateTime("desc");
        bodyDataBean.setEmptySorts(true);
        bodyDataBean.setPageSize(5);
        bodyDataBean.setPage(1);
        bodyDataBean.setSorts(sorts);
        bodyDataBean.setExample(example);
        Message sm = getSendMessage(bodyDataBean);
        mPresenter.sendAsyncMsgPresenter(sm);
    }

    /**
     * Requests the group-type categories with posts sorted descending; the reply comes back under
     * classify_1000.
     */
    private void getClassify() {
        ReqClassifyInfoBean reqClassifyInfoBean = new ReqClassifyInfoBean();
        ReqClassifyInfoBean.EntryMap entryMap = new ReqClassifyInfoBean.EntryMap();
        entryMap.setPosts("desc");
        reqClassifyInfoBean.requestId = "classify_1000";
        reqClassifyInfoBean.setType("group");
        reqClassifyInfoBean.setMap(entryMap);
        Message sm = getSendMessage(reqClassifyInfoBean);
        mPresenter.sendAsyncMsgPresenter(sm);
    }

    /**
     * Requests the forum-type entries whose parent is the given category id, sorted the same way.
     * The topic_1000 reply then replaces the grid contents.
     */
    private void getTopicPlate(int parentId) {
        ReqTopicInfoBean reqClassifyInfoBean = new ReqTopicInfoBean();
        ReqTopicInfoBean.EntryMap entryMap = new ReqTopicInfoBean.EntryMap();
        entryMap.setPosts("desc");
        reqClassifyInfoBean.requestId = "topic_1000";
        reqClassifyInfoBean.setType("forum");
        reqClassifyInfoBean.setParentId(parentId);
        reqClassifyInfoBean.setMap(entryMap);
        Message sm = getSendMessage(reqClassifyInfoBean);
        mPresenter.sendAsyncMsgPresenter(sm);
    }

    @Override
    public void onClick(View v) {
        // The header's left image acts as the back button.
        if (v.getId() == R.id.textViewLeft) {
            finish();
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    /**
     * Reads the requestId echoed back under the "presenter to ui" key and casts msg.obj to the
     * request bean for that id. That bean's response field holds the parsed reply.
     */
    @Override
    public void receiveMsgPresenter(Message msg) {
        String key = msg.getData().getString("presenter to ui");
        switch (key) {
            case "classify_1000":
                final ReqClassifyInfoBean reqClassifyInfoBean = (ReqClassifyInfoBean) msg.obj;
                // Only a successful, non-empty reply changes anything; otherwise the category list
                // stays as it was and no topics are requested.
                if (reqClassifyInfoBean.response.getSuccess()) {
                    if (reqClassifyInfoBean.response.getContent() != null && reqClassifyInfoBean.response.getContent().size() > 0) {
                        classifyBeans.addAll(reqClassifyInfoBean.response.getContent());
                        categoryAdapter.notifyDataSetChanged();
                        // The listener looks up the category by position in this reply's content
                        // list. Tapping position 2 requests the topics of the reply's third
                        // category and shows its name as the grid title.
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                categoryAdapter.setDefSelect(position);
                                getTopicPlate(reqClassifyInfoBean.response.getContent().get(position).getId());
                                tv_classify_title.setText(reqClassifyInfoBean.response.getContent().get(position).getName());
                            }
                        });
                        // The first category is loaded right away, so the grid and its title are
                        // filled before any tap.
                        getTopicPlate(reqClassifyInfoBean.response.getContent().get(0).getId());
                        tv_classify_title.setText(reqClassifyInfoBean.response.getContent().get(0).getName());
                    }
                }
                break;
            case "topic_1000":
                final ReqTopicInfoBean reqTopicInfoBean = (ReqTopicInfoBean) msg.obj;
                // Always cleared, so an empty or failed reply leaves the grid empty rather than
                // showing the previous category's topics.
                topicBeans.clear();
                if (reqTopicInfoBean.response.getSuccess()) {
                    if (reqTopicInfoBean.response.getContent() != null && reqTopicInfoBean.response.getContent().size() > 0) {
                        topicBeans.addAll(reqTopicInfoBean.response.getContent());
                    }
                }
                // refreshList is given the same list object the adapter was built with.
                classifyListAdapter.refreshList(topicBeans);
                break;
            case "advert_1000":
                ReqAdBanner mReqAdBanner = (ReqAdBanner) msg.obj;
                RespAdBanner mRespAdBanner = mReqAdBanner.response;
                // The banner is rebuilt only when the reply succeeded with at least one row;
                // otherwise the placeholder from initData stays.
                if (mRespAdBanner.getSuccess()) {
                    if (mRespAdBanner.getContent() != null) {
                        if (mRespAdBanner.getContent().getRows().size() > 0) {
                            // Clearing here drops the placeholder row, so only server adverts are
                            // shown.
                            mAdBanners.clear();
                            for (int i = 0; i < mRespAdBanner.getContent().getRows().size(); i++) {
                                RespAdBanner.Rows rows = new RespAdBanner.Rows();
                                // Each row is copied field by field, and the cover path is
                                // prefixed with the configured server URL. A cover of /a.jpg
                                // becomes that URL followed by /a.jpg.
                                rows.setCover(ConfigFile.getInstance().getURL() + mRespAdBanner.getContent().getRows().get(i).getCover());
                                rows.setCarousel(mRespAdBanner.getContent().getRows().get(i).getCarousel());
                                rows.setClassification(mRespAdBanner.getContent().getRows().get(i).getClassification());
                                rows.setLocation(mRespAdBanner.getContent().getRows().get(i).getLocation());
                                rows.setSort(mRespAdBanner.getContent().getRows().get(i).getSort());
                                rows.setSubject(mRespAdBanner.getContent().getRows().get(i).getSubject());
                                rows.setUrl(mRespAdBanner.getContent().getRows().get(i).getUrl());

                                mAdBanners.add(rows);
                            }

                            // A new adapter is built over the refilled list on each successful
                            // reply.
                            setAdBanner();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Wraps mAdBanners in a fresh BannerAdapter. Only the image is bound; titles stay empty and
     * taps do nothing.
     */
    private void setAdBanner() {
        bv_advert.setAdapter(new BannerAdapter<RespAdBanner.Rows>(mAdBanners) {

            @Override
            public void bindTitle(TextView textView, RespAdBanner.Rows data) {

            }

            @Override
            public void bindImage(ImageView imageView, RespAdBanner.Rows data) {
                // Glide shows the community_classifiedads mipmap while the cover loads.
                RequestOptions options = new RequestOptions();
                Glide.with(TopicPlateActivity.this)
                        .applyDefaultRequestOptions(options.placeholder(R.mipmap.community_classifiedads)).load(data.getCover()).into(imageView);
            }

            @Override
            public void onItemClicked(int position, RespAdBanner.Rows data) {
            }
        });
    }

    private void initData() {
        // A single placeholder row built from a fixed cover path on the configured server, so the
        // banner has content before the advert reply arrives.
        rows = new RespAdBanner.Rows();
        rows.setCover(ConfigFile.getInstance().getURL() + "/storage/ad-cover/76cc9436a08906122e445f05f158a90c.jpg");
        mAdBanners.clear();
        mAdBanners.add(rows);

        rv_classify.setLayoutManager(new RecyclerLayoutManager(this));
        categoryAdapter = new CategoryAdapter(mContext, classifyBeans);
        rv_classify.setAdapter(categoryAdapter);

        // Topics are laid out three per row.
        rv_classify_details.setLayoutManager(new GridLayoutManager(this, 3));
        classifyListAdapter = new ClassifyListAdapter(mContext, topicBeans);
        rv_classify_details.setAdapter(classifyListAdapter);
        // Reads topicBeans by position, so it follows whatever the last topic reply put there. The
        // id is sent as a string extra and the name as the title.
        classifyListAdapter.setOnItemClickListener(new ClassifyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, TopicMainActivity.class);
                intent.putExtra("id", "" + topicBeans.get(position).getId());
                intent.putExtra("title", topicBeans.get(position).getName());
                startActivity(intent);
            }
        });


        // Shows the placeholder banner at once.
        setAdBanner();
    }

}
