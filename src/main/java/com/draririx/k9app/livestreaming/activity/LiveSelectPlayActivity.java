/*
 * Lets the user choose Alipay or WeChat to pay for a live video, shows the price passed in the
 * launching Intent, and on confirm sends a LiveOrderBean request through the presenter. The reply
 * arrives in receiveMsgPresenter, which stores the returned order id in the matching static field
 * and passes the payment data to startAliPlay or startWechat. Alipay's blocking payV2 call runs on
 * a worker thread and posts its result map to mHandler, which opens WxPayResultActivity with
 * status "0" or "1". The WeChat path only sends the request to the WeChat API, and no WeChat
 * result is handled in this class.
 */
package com.draririx.k9app.livestreaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.BaseActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.play.PayResult;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.LiveOrderBean;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.activities.WxPayResultActivity;
import com.draririx.k9app.ui.loadwebview.BaseWebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 *
 * 支付方式选择页面
 */
public class LiveSelectPlayActivity extends BaseActivity implements View.OnClickListener, IView {

    private TextView tv_price;
    private CheckBox aliplay_box, weChat_box;
    /**
     * Static and set in putOrder to true whenever the WeChat box is unchecked, so it keeps its
     * value after this screen closes.
     */
    public static boolean isAli;//判断支付方式
    /**
     * These ids outlive a single screen because they are static; initView empties both, and
     * putOrder sends the id stored for the chosen method, which is empty until a reply for that
     * method has arrived.
     */
    public static String wxorderId = "";
    public static String aliorderId = "";
    /**
     * Request code passed only when the agreement web page is opened from onClick.
     */
    public int startCode = 1111;
    private IPresenter mPresenter;

    private String price; //价格
    private String liveVideoId; //直播视频Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_play);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binds the presenter to this view, so replies to sendAsyncMsgPresenter come back through
        // receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(LiveSelectPlayActivity.this, LiveListPresenter.class);
        // Both extras are read once: liveVideoId goes into every order request, while price is
        // only displayed.
        liveVideoId = getIntent().getStringExtra("liveVideoId");
        price = getIntent().getStringExtra("price");

        initView();
    }

    private void initView() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.weChat_layout).setOnClickListener(this::onClick);
        findViewById(R.id.aliplay_layout).setOnClickListener(this::onClick);
        aliplay_box = (CheckBox) findViewById(R.id.aliplay_box);
        weChat_box = (CheckBox) findViewById(R.id.weChat_box);
        aliplay_box.setOnClickListener(this::onClick);
        weChat_box.setOnClickListener(this::onClick);
        findViewById(R.id.bottom_tv).setOnClickListener(this::onClick);
        findViewById(R.id.title_goback).setOnClickListener(this::onClick);
        tv_price.setText("¥ " + price);
        // Clearing the static ids makes each new screen start without the order ids left from an
        // earlier visit.
        aliorderId = "";
        wxorderId = "";
    }

    private void putOrder() {
        // Only the WeChat box decides the method, so if neither box is ticked the order goes out
        // as Alipay with payment "ap".
        isAli = !weChat_box.isChecked();
        // The dialog is dismissed in receiveMsgPresenter as soon as any reply arrives.
        DialogUtils.ShowProgressDialog("加载中", LiveSelectPlayActivity.this);
        LiveOrderBean bean = new LiveOrderBean();
        // receiveMsgPresenter switches on this id to route the reply back to the order handling.
        bean.requestId = "live_order_bean";
        bean.liveVideoId = liveVideoId;
        bean.orderId = weChat_box.isChecked() ? wxorderId : aliorderId;
        bean.payment = weChat_box.isChecked() ? "wp" : "ap";
        Message msg = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.aliplay_layout || id == R.id.aliplay_box) {
            weChat_box.setChecked(false);
            aliplay_box.setChecked(true);
        } else if (id == R.id.weChat_layout || id == R.id.weChat_box) {
            weChat_box.setChecked(true);
            aliplay_box.setChecked(false);
        } else if (id == R.id.tv_norm) {
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("TITLE", "支付协议");
            startActivityForResult(intent, startCode);
        } else if (id == R.id.bottom_tv) {
            putOrder();
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle data = msg.getData();
        String requestId = data.getString("presenter to ui");
        DialogUtils.DismissProgressDialog(LiveSelectPlayActivity.this);
        switch (requestId) {
            case "live_order_bean":
                LiveOrderBean bean = (LiveOrderBean) msg.obj;
                // Payment starts only when the server code is 200, and any other code just shows
                // the server's message.
                if (200 == bean.response.getCode()) {
                    LiveOrderBean.Response.ContentBean orderbean = bean.response.getContent();
                    // The method is read from the check box when the reply arrives, not from the
                    // value putOrder stored in isAli.
                    if (!weChat_box.isChecked()) {
                        aliorderId = orderbean.getOrderId();
                        startAliPlay(bean.response.getContent().getAp().getPayInfo());
                    } else if (weChat_box.isChecked()) {
                        wxorderId = orderbean.getOrderId();
                        startWechat(orderbean.getWp());
                    }
                } else {
                    showToast(bean.response.getMessage());
                }
                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * A Handler built with no arguments uses the current thread's looper, which here is the main
     * thread, so the Alipay result and the activity it starts are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Log.d("aaaaaaa", "支付成功" + payResult);
                        Intent intent = new Intent(LiveSelectPlayActivity.this, WxPayResultActivity.class);
                        // Status "0" marks a 9000 result, and "1" is sent for every other status.
                        intent.putExtra("status", "0");
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showToast("支付失败" + payResult);
                        Intent intent = new Intent(LiveSelectPlayActivity.this, WxPayResultActivity.class);
                        intent.putExtra("status", "1");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it must not run on the main thread.
     */
    public void startAliPlay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(LiveSelectPlayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // what = SDK_PAY_FLAG selects the branch in mHandler, and obj carries the raw
                // result map that PayResult parses.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        DialogUtils.DismissProgressDialog(LiveSelectPlayActivity.this);
    }

    public void startWechat(final LiveOrderBean.Response.ContentBean.WpBean bean) {
        IWXAPI api;
        String wxAppId = "YOUR_WECHAT_APP_ID";
        // The API object uses the fixed app id, while request.appId below comes from the server
        // reply.
        api = WXAPIFactory.createWXAPI(this, wxAppId, false);
        LiveOrderBean.Response.ContentBean.WpBean.MapBean wpBean = bean.getMap();
        PayReq request = new PayReq();
        request.appId = wpBean.getAppid();
        request.partnerId = wpBean.getPartnerid();
        request.prepayId = bean.getPrepayId();
        // packageValue is the fixed value WeChat app payment expects, the signed fields come from
        // the reply's map, and prepayId comes from the WpBean itself.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wpBean.getNoncestr();
        request.timeStamp = wpBean.getTimestamp();
        request.sign = wpBean.getPaySign();
        // sendReq only hands the request to WeChat, and the payment result does not come back
        // through this method.
        api.sendReq(request);
        DialogUtils.DismissProgressDialog(LiveSelectPlayActivity.this);
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any Alipay result still queued, so it cannot open the result screen after this
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
