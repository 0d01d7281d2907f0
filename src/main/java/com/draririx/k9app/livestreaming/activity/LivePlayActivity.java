/*
 * Shows the price page for a paid live stream or playback and hands the purchase on to the
 * payment-method page. onCreate takes the item from the "RowsBean" extra, which may be any of four
 * row types. It copies the item's id, price, cover, title and description into fields and views.
 * The buy button passes liveVideoId and price to LiveSelectPlayActivity. onResume closes this page
 * whenever the shared AllType.playTyep flag reads 1.
 */
package com.draririx.k9app.livestreaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.ancestry.BaseActivity;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.beans.OpenRoomPlaybackeBean;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.LiveListBean;
import com.draririx.k9app.beans.MyNoticeBean;
import com.draririx.k9app.beans.ReqAdvanceBean;

import java.io.Serializable;

/**
 * 付费直播/回放购买页：显示价格，进入支付方式选择。
 * 是否已购买由服务器决定，支付成功后返回调用页，由调用页重新请求进入。
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when the extra matches none of the four row types, and the buy handler then stops
     * with a toast.
     */
    private String liveVideoId;
    /**
     * Kept as text via String.valueOf and shown after the yuan sign, so a price of 9.9 reads "¥
     * 9.9".
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        String title = getIntent().getStringExtra("TITLE");
        ((TextView) findViewById(R.id.title_text)).setText(TextUtils.isEmpty(title) ? "直播付费" : title);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.live_play_buy).setOnClickListener(this);
        ImageView cover = (ImageView) findViewById(R.id.live_play_cover);
        TextView tvTitle = (TextView) findViewById(R.id.live_play_title);
        TextView tvDesc = (TextView) findViewById(R.id.live_play_desc);
        TextView tvPrice = (TextView) findViewById(R.id.live_play_price);

        Serializable row = getIntent().getSerializableExtra("RowsBean");
        String coverUrl = null, name = null, desc = null;
        // Types are tested in order and the first match wins. Each branch reads the same values
        // through its own getters.
        if (row instanceof LiveListBean.Response.ContentBean.RowsBean) {
            LiveListBean.Response.ContentBean.RowsBean bean = (LiveListBean.Response.ContentBean.RowsBean) row;
            liveVideoId = String.valueOf(bean.getId());
            price = String.valueOf(bean.getPrice());
            coverUrl = bean.getCover();
            name = bean.getTitle();
            desc = bean.getDesc();
        } else if (row instanceof ReqAdvanceBean.Response.ContentBean.RowsBean) {
            ReqAdvanceBean.Response.ContentBean.RowsBean bean = (ReqAdvanceBean.Response.ContentBean.RowsBean) row;
            liveVideoId = String.valueOf(bean.getId());
            price = String.valueOf(bean.getPrice());
            coverUrl = bean.getCover();
            name = bean.getTitle();
            desc = bean.getDesc();
        } else if (row instanceof MyNoticeBean.Response.ContentBean.RowsBean) {
            MyNoticeBean.Response.ContentBean.RowsBean bean = (MyNoticeBean.Response.ContentBean.RowsBean) row;
            liveVideoId = String.valueOf(bean.getId());
            price = String.valueOf(bean.getPrice());
            coverUrl = bean.getCover();
            name = bean.getTitle();
            desc = bean.getDesc();
        } else if (row instanceof OpenRoomPlaybackeBean.Response.ContentBean.RowsBean) {
            OpenRoomPlaybackeBean.Response.ContentBean.RowsBean bean = (OpenRoomPlaybackeBean.Response.ContentBean.RowsBean) row;
            liveVideoId = String.valueOf(bean.getId());
            price = String.valueOf(bean.getPrice());
            coverUrl = bean.getCover();
            name = bean.getTitle();
        }
        // The image load is skipped when no cover URL was found.
        if (coverUrl != null) {
            ShowImageUtils.getInstance().showImage(this, coverUrl, cover);
        }
        tvTitle.setText(name);
        tvDesc.setText(desc);
        tvPrice.setText("¥ " + price);
    }

    @Override
    public void onResume() {
        // AllType.playTyep is a static flag checked on every resume, including the first right
        // after onCreate. If it already holds 1, the page closes at once.
        super.onResume();
        // 服务器确认支付成功后回到调用页，由调用页重新进入直播间/回放
        if (AllType.playTyep == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.live_play_buy) {
            // Catches an unrecognised or missing extra, where no id was copied.
            if (TextUtils.isEmpty(liveVideoId)) {
                showToast("数据异常");
                return;
            }
            // Only the id and price go to the payment page; title and cover do not.
            Intent intent = new Intent(this, LiveSelectPlayActivity.class);
            intent.putExtra("liveVideoId", liveVideoId);
            intent.putExtra("price", price);
            startActivity(intent);
        }
    }
}
