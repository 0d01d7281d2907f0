/*
 * Shows the outcome of a payment and, when the incoming status is "0", confirms it by querying the
 * server for the order state. The order id comes from static fields of LiveSelectPlayActivity,
 * picked by its isAli flag. A pending reply schedules another query three seconds later through a
 * background thread posting to handler, and after ten pending replies the screen closes; a paid or
 * failed state updates the image, text and the static AllType.playTyep. Leaving by the back button
 * or any key goes through start, which chooses the next screen from AllType.liveTyep and
 * AllType.PageType.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.beans.LiveOrderDestBean;
import com.draririx.k9app.livestreaming.activity.LiveSelectPlayActivity;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.FunctionActivity;

public class WxPayResultActivity extends EspBaseActivity implements IView,View.OnClickListener {
    private IPresenter mPresenter;
    private TextView result_tv;
    private ImageView result_image;
    private static final int SHOW_RESPONSE = 1;
    /**
     * Counts pending replies received; it limits how many queries are sent.
     */
    private int num;
    private String status;
    /**
     * Set in onDestroy so a message posted by the sleeping thread after the queue was cleared is
     * ignored.
     */
    private boolean destroyed;
    Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_play_result);
        mPresenter = PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
        initView();
        //0：支付成功，其他：支付失败
        status = getIntent().getStringExtra("status");
        send();
    }
    private void initView() {
        findViewById(R.id.title_goback).setOnClickListener(this);
        result_image = (ImageView) findViewById(R.id.result_image);
        result_tv = (TextView) findViewById(R.id.result_tv);
    }
    /**
     * Only status "0" leads to a server query; any other value shows failure at once and sets
     * playTyep to 2.
     */
    private void send(){
        if (status.equals("0")) {
            if (LiveSelectPlayActivity.isAli) {
                putInquire(LiveSelectPlayActivity.aliorderId);
            }else{
                putInquire(LiveSelectPlayActivity.wxorderId);
            }
        }else{
            result_image.setImageResource(R.mipmap.play_error_icon);
            result_tv.setText("支付失败");
            AllType.playTyep=2;
        }
    }
    //获取订单状态
    private void putInquire(String orderId) {
        LiveOrderDestBean bean = new LiveOrderDestBean();
        // This requestId must match the case label in receiveMsgPresenter.
        bean.requestId = "live_order_dest_bean";
        bean.orderId = orderId;
        Message message = getSendMessage(bean);
        mPresenter.sendAsyncMsgPresenter(message);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_goback:
                start();
                break;
        }
    }
   private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_RESPONSE:
                    // The background thread can post after onDestroy removed queued messages, so
                    // this flag is checked again here.
                    if (destroyed) {
                        break;
                    }
                    // 重新查询与首次查询相同的订单
                    putInquire(LiveSelectPlayActivity.isAli ? LiveSelectPlayActivity.aliorderId
                            : LiveSelectPlayActivity.wxorderId);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void receiveMsgPresenter(Message message) {
        String stringExtra = message.getData().getString("presenter to ui");
        switch (stringExtra) {
            case "live_order_dest_bean":
                LiveOrderDestBean bean = (LiveOrderDestBean) message.obj;
                if (200 == bean.response.getCode()) {
                    // Server status 0 means still pending, 1 means paid, anything else failed; a
                    // non-200 code is also shown as failure.
                    int status = bean.response.getContent().getStatus();
                    if (status == 0) {
                        num++;
                        // The first query's pending reply makes num 1 and schedules a retry; the
                        // tenth query's pending reply makes num 10 and closes the screen, so at
                        // most ten queries are sent about three seconds apart.
                        if (num >= 10) {
                            finish();
                        }else{
                            sendRequest();
                        }
                        // Set to 0 on every pending reply, including the tenth that closes the
                        // screen.
                        AllType.playTyep=0;
                    }else if(status==1){
                        result_image.setImageResource(R.mipmap.play_succeed_icon);
                        result_tv.setText("支付成功");
                        AllType.playTyep=1;
                    }else{
                        result_image.setImageResource(R.mipmap.play_error_icon);
                        result_tv.setText("支付失败");
                        AllType.playTyep=2;
                    }
                }else{
                    result_image.setImageResource(R.mipmap.play_error_icon);
                    result_tv.setText("支付失败");
                    AllType.playTyep=2;
                }
                    break;
        }
    }
    private void sendRequest() {
        // Sleeps off the main thread, then posts to handler so putInquire runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = SHOW_RESPONSE;
                handler.sendMessage(message);
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
    /**
     * Combinations of liveTyep and PageType not listed here start nothing, and this method never
     * finishes the activity itself.
     */
    public void start() {
        if (AllType.liveTyep == 1) {
            if (AllType.PageType == 1 || AllType.PageType == 2) {
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("page","1");
                startActivity(intent);
            } else if (AllType.PageType == 3) {
                intent = new Intent(this, LiveSubscribeActivity.class);
                startActivity(intent);
            }
        } else if (AllType.liveTyep == 2) {
            if (AllType.PageType == 4) {
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("page","1");
                startActivity(intent);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Runs start for every key, not only back, then passes the event on, which for back
            // closes this screen.
            start();
        return super.onKeyDown(keyCode, event);
    }
}
