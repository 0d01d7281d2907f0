/*
 * Shows a paged list of dog ancestry records, filtered by sex with three tabs, fetched through an
 * asynchronous presenter. getAncestry builds a request from the current pageNum and pageSize,
 * keeps it in mCurrentRequest and sends it. receiveMsgPresenter acts only on the reply that is
 * that same object: it builds a new adapter for page 1 or appends to the existing one, then
 * advances pageNum and stores the total. The tab handlers and the load-more listener share type,
 * pageNum and mTotalCount, so a tab switch must reset pageNum before it requests data.
 */
package com.draririx.ancestry.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.adapter.DogsInformationAdapter;
import com.draririx.ancestry.bean.AncestryListBean;
import com.draririx.ancestry.beans.SearchAncestryBeans;
import com.draririx.ancestry.presenters.AncestryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class AncestryInformActivity extends BaseActivity implements View.OnClickListener, IView {

  private ImageView mLeft;
  private View ll_search;
  private View ll_add;
  private IPresenter mPresenter = null;
  private DogsInformationAdapter mAdapter;
  private int pageNum = 1;
  private int pageSize = 10;

  /**
   * Selected tab: "0" sends sex "", "1" sends sex "1" and "2" sends sex "0"; load-more and reply
   * handling read it again.
   */
  private String type = "0";
  private TextView mAll;
  private TextView mMale;
  private TextView mFemale;
  /**
   * Total reported by the last successful non-empty reply; it stays 0 until then, so an early
   * load-more with pageNum 1 finds 0 <= 0 and stops loading.
   */
  private int mTotalCount;
  /**
   * The latest request sent; replies are matched to it by object identity, not by content.
   */
  private SearchAncestryBeans mCurrentRequest;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ancestry_inform);
    mPresenter = PresenterManager.applyProtocolPresenter(AncestryInformActivity.this, AncestryPresenter.class);
    mContext = this;
    initView();
  }

  private void initView() {
    mLeft = findViewById(R.id.textViewLeft);
    ll_search = findViewById(R.id.ll_search);
    ll_add = findViewById(R.id.ll_add);
    mAll = findViewById(R.id.tv_all);
    mMale = findViewById(R.id.tv_male);
    mFemale = findViewById(R.id.tv_female);
    moreListView = findViewById(R.id.listView);
    refreshLayout = findViewById(R.id.refreshLayout);

    ll_search.setOnClickListener(this);
    ll_add.setOnClickListener(this);
    mLeft.setOnClickListener(this);
    mAll.setOnClickListener(this);
    mMale.setOnClickListener(this);
    mFemale.setOnClickListener(this);

    // This runs after refreshLayout is found because getAncestry resets the no-more-data state on
    // page 1.
    getAncestry("");
    initData();
  }

  private SmartRefreshLayout refreshLayout;
  private ListView moreListView;

  private void initData() {
    // Pull-to-refresh is off; new pages come only from loading more at the bottom of the list.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(final RefreshLayout refreshlayout) {
        // The check runs after 2000 ms, against whatever pageNum and total the replies have set by
        // then.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            // Loading stops once the fetched pages reach or exceed the total.
            // With a total of 25: after 2 pages pageNum is 3, and 25 <= 20 is false, so
            // another load runs. After 3 pages pageNum is 4, and 25 <= 30 ends loading.
            if (mTotalCount <= (pageNum - 1) * pageSize) {
              Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
              refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
              // Maps the tab back to the same sex value its click handler sent, so later pages
              // keep the same filter.
              if ("0".equals(type)) {
                getAncestry("");
              }
              if ("1".equals(type)) {
                getAncestry("1");
              }
              if ("2".equals(type)) {
                getAncestry("0");
              }
              // Load-more ends as soon as the request is sent; the rows arrive later in
              // receiveMsgPresenter.
              refreshlayout.finishLoadMore();
            }
          }
        }, 2000);
      }
    });
    moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(mContext, AncestryDetailsActivity.class);
        // The id and sex are passed as strings; the string concatenation turns a null value into
        // "null".
        AncestryListBean.Rows itemBean = mAdapter.getItem(position);
        i.putExtra("id", "" + itemBean.getId());
        i.putExtra("sex", "" + itemBean.getSex());
        startActivity(i);
      }
    });
  }

  @Override
  public void receivePresentPro(IPresenter[] Ps, XmlNode[] Ns) {

  }

  private void getAncestry(String sex) {
    SearchAncestryBeans mParam = new SearchAncestryBeans();
    mParam.requestId = "ancestry_1000";
    SearchAncestryBeans.Sorts sorts = new SearchAncestryBeans.Sorts();
    SearchAncestryBeans.Example example = new SearchAncestryBeans.Example();
    example.sex = sex;
    // Results are sorted by hits, descending.
    sorts.hits = "desc";
    mParam.example = example;
    mParam.sorts = sorts;
    mParam.pageSize = pageSize;
    mParam.page = pageNum;
    // A new first page clears the finished state, so after a tab switch the list can load more
    // again even if the previous tab reached its end.
    if (pageNum == 1) {
      refreshLayout.resetNoMoreData();
    }
    // It is stored before sending, so the reply check always compares against the newest request.
    mCurrentRequest = mParam;
    Message msg = getSendMessage(mParam);
    mPresenter.sendAsyncMsgPresenter(msg);
  }

  private Context mContext;

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.textViewLeft) {
      finish();
    }
    if (id == R.id.ll_search) {
      startActivity(new Intent(mContext, SearchAncestryActivity.class));
    }
    if (id == R.id.ll_add) {
      Intent intent = new Intent(this, LoadWebViewActivity.class);
      intent.putExtra("TITLE", "添加犬只");
      intent.putExtra("KEY", "2000");
      startActivity(intent);
    }
    if (id == R.id.tv_all) {
      type = "0";
      pageNum = 1;
      // Clearing the adapter empties the list at once; mAdapter still points to the old adapter
      // until the page 1 reply replaces it.
      moreListView.setAdapter(null);
      mMale.setTextColor(Color.parseColor("#999999"));
      mAll.setTextColor(Color.parseColor("#FF6C0F"));
      mFemale.setTextColor(Color.parseColor("#999999"));
      getAncestry("");
    }
    if (id == R.id.tv_male) {
      type = "1";
      pageNum = 1;
      moreListView.setAdapter(null);
      mMale.setTextColor(Color.parseColor("#FF6C0F"));
      mAll.setTextColor(Color.parseColor("#999999"));
      mFemale.setTextColor(Color.parseColor("#999999"));
      getAncestry("1");
    }
    if (id == R.id.tv_female) {
      type = "2";
      pageNum = 1;
      moreListView.setAdapter(null);
      mMale.setTextColor(Color.parseColor("#999999"));
      mAll.setTextColor(Color.parseColor("#999999"));
      mFemale.setTextColor(Color.parseColor("#FF6C0F"));
      getAncestry("0");
    }
  }

  @Override public void receiveMsgPresenter(Message msg) {
    String RequestID = msg.getData().getString("presenter to ui");
    switch (RequestID) {
      case "ancestry_1000":
        SearchAncestryBeans mBean = (SearchAncestryBeans) msg.obj;
        // Identity check: only the reply to the newest request may change the list or pageNum.
        if (mBean != mCurrentRequest) {
          // A reply to an older request: the newest one was dropped as a duplicate while this one
          // was in flight, so it is sent now.
          mPresenter.sendAsyncMsgPresenter(getSendMessage(mCurrentRequest));
          break;
        }
        if (mBean.response.success) {
          // A failed reply or one with null or no rows leaves pageNum and the total unchanged, so
          // the list keeps its current rows, and stays empty after a tab switch.
          if (mBean.response.listBean.getRows() != null && mBean.response.listBean.getRows().size() > 0) {
            if ("0".equals(type)) {
              if (pageNum == 1) {
                mAdapter = new DogsInformationAdapter(AncestryInformActivity.this, mBean.response.listBean.getRows());
                moreListView.setAdapter(mAdapter);
              } else {
                mAdapter.addItem(mBean.response.listBean.getRows());
              }
            }
            if ("1".equals(type)) {
              if (pageNum == 1) {
                mAdapter = new DogsInformationAdapter(AncestryInformActivity.this, mBean.response.listBean.getRows());
                moreListView.setAdapter(mAdapter);
              } else {
                mAdapter.addItem(mBean.response.listBean.getRows());
              }
            }
            if ("2".equals(type)) {
              if (pageNum == 1) {
                mAdapter = new DogsInformationAdapter(AncestryInformActivity.this, mBean.response.listBean.getRows());
                moreListView.setAdapter(mAdapter);
              } else {
                mAdapter.addItem(mBean.response.listBean.getRows());
              }
            }
            // pageNum becomes the next page to fetch; for example, after page 1 succeeds it is 2,
            // which the load-more check treats as one page fetched.
            pageNum++;
            mTotalCount = mBean.response.listBean.getTotal();
          }
        }
        break;
      default:
        break;
    }
  }
}
