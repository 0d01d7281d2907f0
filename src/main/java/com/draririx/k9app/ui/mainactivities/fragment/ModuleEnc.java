/*
 * Fills a horizontally scrolling list of encyclopedia entries in a home-screen recycler row, and
 * opens an entry's detail page or the full list on tap. Requests go to a FunctionPresenter as
 * Messages carrying a ReqEncyclInformOk pack. A successful encycl_1000 reply builds a new
 * EncyclAdapter from the returned entries and wires its item clicks to a web detail screen. The
 * adapter field is shared by the reply handler and initEncyclView, so either one may run first.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.EncyclAdapter;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.beans.ReqEncyclInformOk;
import com.draririx.k9app.onlistener.OnItemListener;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.EncyclView;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

public class ModuleEnc implements IView, View.OnClickListener {

    private IPresenter mPresenter;
    private Activity mActivity;

    /**
     * Stays null until initEncyclView runs. The reply handler checks it before attaching a new
     * adapter.
     */
    private RecyclerView mEncRecycler = null;
    private EncyclAdapter mEncyclAdapter = null;

    public ModuleEnc(Activity activity) {
        this.mActivity = activity;
        this.mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
    }

    /**
     * Binds the row's views. The adapter set here is the one the last reply produced, or null if
     * no reply has arrived yet.
     */
    public void initEncyclView(View v) {
        mEncRecycler = (RecyclerView) v.findViewById(R.id.enc_recyclerview);
        View encMore =v.findViewById(R.id.enc_more);
        encMore.setOnClickListener(this);

        RecyclerLayoutManager manager = new RecyclerLayoutManager(mActivity) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // -2 is the WRAP_CONTENT constant for both width and height, so each item in the
                // horizontal list sizes to its own content.
                return new RecyclerView.LayoutParams(-2, -2);
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mEncRecycler.setLayoutManager(manager);
        mEncRecycler.setAdapter(mEncyclAdapter);
    }

    public RecycleBaseStruct getRecycleStruct() {
        RecycleBaseStruct recBaseStruct = new RecycleBaseStruct();
        recBaseStruct.viewType = getLayoutType();
        return recBaseStruct;
    }

    /**
     * Sends an asynchronous request for entries with a page size of 5. The caller chooses
     * requestId, but receiveMsgPresenter acts only on encycl_1000, so any other id means the reply
     * is ignored.
     */
    public void requestEncyclInfo(String requestId,String encCode,String urlCode) {
        Message msgObj=null;
        ReqEncyclInformOk encyclInf = new ReqEncyclInformOk();
        encyclInf.requestId = requestId;
        encyclInf.classification = encCode;
        encyclInf.urlCode = urlCode;
        encyclInf.pageSize = 5;
        msgObj=getSendMessage(encyclInf);
        mPresenter.sendAsyncMsgPresenter(msgObj);
    }

    @Override
    public void onClick(View v) {
        // Only the enc_more view is registered with this listener, in initEncyclView.
        if(v.getId() == R.id.enc_more){
            MobclickAgent.onEvent(mActivity, "017");
            Intent intent = new Intent(mActivity, InfoEncyclActivity.class);
            intent.putExtra("ui_view", EncyclView.class.getName());
            intent.putExtra("TITLE", "百科");
            mActivity.startActivity(intent);
        }
    }

    /**
     * Packs the request the same way as ModuleBanner: the pack goes in obj, and its request id
     * goes in the Bundle under "ui to presenter".
     */
    public Message getSendMessage(IOkNetPack okInpack) {
        Message message = Message.obtain();
        message.obj = okInpack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", okInpack.getRequestId());
        message.setData(bundle);
        return message;
    }

    @Override
    public void receiveMsgPresenter(Message inMsg) {
        /****
         * 跟P层交互
         */
        int mDealState = -1;
        Bundle data = inMsg.getData();
        String msgT = data.getString("presenter to ui");
        // request_net_exception gets its own state, but no branch handles it, so a failed request
        // leaves the list as it was; unknown ids do the same.
        switch (msgT) {
            case "encycl_1000":
                mDealState = 0;
                break;
            case "request_net_exception":
                mDealState = 1;
                break;
        }
        switch (mDealState) {
            case 0:
                ReqEncyclInformOk mEncyclInfoOk = (ReqEncyclInformOk) inMsg.obj;
                // Each successful reply builds a new adapter and replaces the old one; a reply
                // before initEncyclView is shown when the row binds.
                if (200 == mEncyclInfoOk.response.code) {
                    mEncyclAdapter = new EncyclAdapter(mEncyclInfoOk.response.mDatas);
                    if (mEncRecycler != null) mEncRecycler.setAdapter(mEncyclAdapter);
                    mEncyclAdapter.setOnItemListener(new OnItemListener() {
                        @Override
                        public void onItemListener(int idx, Object o) {
                            if(o!=null && o instanceof EncyclInfoStruct)
                            {
                                EncyclInfoStruct infoStruct=(EncyclInfoStruct)o;

                                Intent EncIntent = new Intent(mActivity, AdminStructAcivity.class);
                                // The detail address is the configured base URL with the entry's
                                // memberId appended; for example, a memberId of 42 adds "42" to
                                // the end of that base.
                                String linkUrl = ConfigFile.getInstance().getInfoEncH5Url() + infoStruct.memberId;
                                EncIntent.putExtra("url", linkUrl);
                                EncIntent.putExtra("ui_view", LoadWebView.class.getName());
                                EncIntent.putExtra("TITLE", "百科详情");
                                EncIntent.putExtra("SHARE_TITLE", infoStruct.title);
                                EncIntent.putExtra("SHARE_CONTENT", infoStruct.content);
                                mActivity.startActivity(EncIntent);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] mNodes) {

    }

    /**
     * Layout id for this row, which getRecycleStruct uses as the row's view type.
     */
    public int getLayoutType(){
        return R.layout.rec_item_layout2;
    }
}
