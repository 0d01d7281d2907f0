/*
 * Loads and shows the news and encyclopedia block. getRecycleStruct creates an empty block, and
 * requestEncyclInfo shows a progress dialog and sends a ReqEncyclInformOk through the
 * FunctionPresenter. receiveMsgPresenter hides the dialog, fills or replaces the block's list, and
 * passes it to the adapter when one is set. initInfoItemView binds one EncyclInfoStruct row: it
 * shows a picture grid, one of two single images or no image, and opens the item's web page on
 * tap. initInformatinoView wires the "more" button to onClick, which opens the full list; there is
 * no page counter, so each reply after the first replaces the whole list.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.adapter.RecyclerAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.beans.ReqEncyclInformOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.views.MyNineGridLayout;
import com.draririx.k9app.views.SelfTextView;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Description: 资讯百科模块
 */

public class ModuleInfor implements IView, View.OnClickListener {
    private IPresenter mPresenter;
    private Activity mActivity;
    /**
     * Block filled only by info_1000 replies; initInfoItemView also checks it before setting the
     * divider.
     */
    private RecycleBaseStruct mInfoBlock = null;
    /**
     * May be null; replies are still stored in the block, but the adapter is not notified.
     */
    private RecyclerAdapter mRecyclerAdapter = null;
    private BaseFragment mFragment = null;


    public ModuleInfor(Activity activity) {
        this.mActivity = activity;
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
    }

    public ModuleInfor(Activity mActivity, BaseFragment fragment) {
        this.mFragment = fragment;
        this.mActivity = mActivity;
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
    }

    public void setmRecyclerAdapter(RecyclerAdapter recyclerAdapter) {
        this.mRecyclerAdapter = recyclerAdapter;
    }

    /**
     * 初始化资讯部分
     */
    public void initInformatinoView(View v) {
        // The "more" button is handled by this class's onClick.
        View info_more = v.findViewById(R.id.info_more);
        info_more.setOnClickListener(this);

    }

    /**
     * 初始化资讯的item
     */
    public void initInfoItemView(View convertView, RecycleBaseStruct item, int position, final String searchtype) {
        // Items of any other type leave the view unchanged.
        if (item instanceof EncyclInfoStruct) {
            View divideLine = convertView.findViewById(R.id.item_info_line);
            SelfTextView mTv_title = (SelfTextView) convertView.findViewById(R.id.item_title);
            TextView mTv_typeN = (TextView) convertView.findViewById(R.id.item_type);
            LinearLayout mLl_bottom_bg = (LinearLayout) convertView.findViewById(R.id.buttom_bg);
            MyNineGridLayout mMyNineGridLayout = (MyNineGridLayout) convertView.findViewById(R.id.layout_nine_grid);
            TextView mTv_browse = (TextView) convertView.findViewById(R.id.item_browse);
            ImageView indexImage1 = (ImageView) convertView.findViewById(R.id.item_iv);
            ImageView indexImage2 = (ImageView) convertView.findViewById(R.id.item_big_iv);
            final EncyclInfoStruct struct = (EncyclInfoStruct) item;
            mTv_title.setText(struct.title);
            mTv_typeN.setText(struct.typeName);
            mTv_browse.setText(struct.browse);

            // The bottom bar shows only at position 11 and is hidden at every other position,
            // including -1.
            if (position == 11) {
                mLl_bottom_bg.setVisibility(View.VISIBLE);
            } else {
                mLl_bottom_bg.setVisibility(View.GONE);
            }

            // With position -1, or before any block exists, the divider keeps whatever visibility
            // the recycled view had; otherwise it is hidden only at position 3.
            if (position != -1 && mInfoBlock != null) {
                if (position == 3) {
                    divideLine.setVisibility(View.GONE);
                } else {
                    divideLine.setVisibility(View.VISIBLE);
                }
            }

            RequestOptions options = new RequestOptions();
            // The grid needs a non-null id other than "443" and at least three pictures. For
            // example, id "12" with 4 pictures shows the grid and hides both images. With 2
            // pictures and an ivUrl longer than one character, id "12" shows the small image,
            // while id "443" shows the large one.
            if (struct.id != null && !struct.id.equals("443") && struct.articlePics != null && struct.articlePics.size() >= 3) {
                mMyNineGridLayout.setVisibility(View.VISIBLE);
                indexImage2.setVisibility(View.GONE);
                indexImage1.setVisibility(View.GONE);
                mMyNineGridLayout.setmIsClickPic(false);
                mMyNineGridLayout.setIsShowAll(false);
                mMyNineGridLayout.setmIsMoreNum(false);
                mMyNineGridLayout.setUrlList(struct.articlePics);
            } else {

                mMyNineGridLayout.setVisibility(View.GONE);

                // An ivUrl that is null, empty or one character long hides both images.
                if (struct.ivUrl != null && struct.ivUrl.length() > 1) {
                    if (struct.id != null && struct.id.equals("443")) {
                        indexImage2.setVisibility(View.VISIBLE);
                        indexImage1.setVisibility(View.GONE);
                        // Loads go through the application context, so they are not tied to the
                        // activity's lifecycle; the placeholder shows until the image arrives.
                        Glide.with(mActivity.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9)).load(struct.ivUrl).into(indexImage2);
                    } else {
                        indexImage2.setVisibility(View.GONE);
                        indexImage1.setVisibility(View.VISIBLE);
                        Glide.with(mActivity.getApplicationContext()).applyDefaultRequestOptions(options.placeholder(R.mipmap.default_image_k9)).load(struct.ivUrl).into(indexImage1);
                    }
                } else {
                    indexImage2.setVisibility(View.GONE);
                    indexImage1.setVisibility(View.GONE);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches open the configured H5 base url with the item's memberId
                    // appended. A null searchtype always gets the title "资讯详情"; otherwise the
                    // title follows the checks below.
                    if (searchtype == null) {
                        Intent intent = new Intent(mActivity, AdminStructAcivity.class);
                        intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + struct.memberId);
                        intent.putExtra("ui_view", LoadWebView.class.getName());
                        intent.putExtra("TITLE", "资讯详情");
                        intent.putExtra("SHARE_TITLE", struct.title);
                        intent.putExtra("SHARE_CONTENT", struct.content);
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, AdminStructAcivity.class);
                        intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + struct.memberId);
                        intent.putExtra("ui_view", LoadWebView.class.getName());
                        // searchtype is tested inside each OR, so searchtype "4" with mTypeTitle
                        // "3" still gets "百科详情" from the first test.
                        if (searchtype.equals("3") || struct.mTypeTitle.equals("3")) {
                            intent.putExtra("TITLE", "百科详情");
                        } else if (searchtype.equals("4") || struct.mTypeTitle.equals("4")) {
                            intent.putExtra("TITLE", "资讯详情");
                        } else {
                            intent.putExtra("TITLE", "详情");
                        }
                        intent.putExtra("SHARE_TITLE", struct.title);
                        intent.putExtra("SHARE_CONTENT", struct.content);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    public int getLayoutType() {
        return R.layout.rec_item_layout3;
    }

    public int getLayoutSubType() {
        return R.layout.item_info_layout;
    }


    /**
     * 初始化资讯
     */

    public RecycleBaseStruct getRecycleStruct() {
        mInfoBlock = new RecycleBaseStruct();
        mInfoBlock.viewType = getLayoutType();
        mInfoBlock.list = new ArrayList<>();
        return mInfoBlock;
    }

    /**
     * 请求资讯百科数据
     */

    public void requestEncyclInfo(String requestId, String classification, String urlCode) {
        DialogUtils.ShowProgressDialog("加载中...", mActivity);
        ReqEncyclInformOk reqObt = new ReqEncyclInformOk();
        reqObt.requestId = requestId;
        reqObt.classification = classification;
        reqObt.urlCode = urlCode;
        reqObt.pageSize = 10;
        Message msg = getSendMessage(reqObt);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 当点击的时候执行
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_more:
                // Records an analytics event before opening the full list screen.
                MobclickAgent.onEvent(mActivity, "022"); //统计更多资讯按钮
                Intent intent = new Intent(mActivity, InfoEncyclActivity.class);
                intent.putExtra("ui_view", InformationView.class.getName());
                intent.putExtra("TITLE", "宠业资讯");
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Same tagging as in the hot-post module: the request id goes under "ui to presenter", and
     * replies answer under "presenter to ui".
     */
    public Message getSendMessage(IOkNetPack obj) {
        final Message msg = Message.obtain();
        msg.obj = obj;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", obj.getRequestId());
        msg.setData(bundle);
        return msg;
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String resType = bundle.getString("presenter to ui");
        // The dialog is closed before the switch, so a reply of any type, including a network
        // failure, closes it.
        DialogUtils.DismissProgressDialog(mActivity);
        switch (resType) {
            case "info_1000": {
                ReqEncyclInformOk obj = (ReqEncyclInformOk) msg.obj;
                if (200 == obj.response.code) {
                    // An empty list is filled and inserted as a new block; a list that already has
                    // items is cleared, refilled, and its block is reset in the adapter.
                    if (mInfoBlock.list == null || mInfoBlock.list.size() < 1) {
                        mInfoBlock.list.addAll(obj.response.mDatas);
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.insertBaseStruct(R.layout.rec_item_layout3, mInfoBlock.list);
                        }
                    } else {
                        mInfoBlock.list.clear();
                        mInfoBlock.list.addAll(obj.response.mDatas);
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.removeResetPartData(R.layout.rec_item_layout3, mInfoBlock.list);
                        }
                    }
                }
                break;
            }
            case "request_net_exception": {
                break;
            }
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }
}
