/*
 * Looks up a scanned code with the server and shows either the verified ticket or a failure panel.
 * onCreate binds the MinePresenter, reads the "code" extra and calls initView. initView wires the
 * views and then sends the lookup request. The reply comes back asynchronously through
 * receiveMsgPresenter, matched by the "erification_1000" request id. It then shows one of two
 * panels, lv_pay_result for the ticket or lv_pay_result1 for a failure.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.CancelAfterVerificationAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqCancelAfterVerificationOk;
import com.draririx.k9app.presenters.MinePresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;

import java.util.Base64;

public class CancelAfterVerificationActivity extends EspBaseActivity implements View.OnClickListener, IView {

    private IPresenter mPresenter = null;
    private View iv_goback;
    private TextView tv_title;
    private ImageView iv_ticket;
    private TextView tv_name;
    private TextView tv_time;


    private NestedScrollView lv_result;
    private View lv_result1;

    private TextView tv_pay_status1;

    private RecyclerView recyclerView;
    private CancelAfterVerificationAdapter adapter;

    /**
     * Raw code from the launching intent's "code" extra; it is Base64-encoded only when the
     * request is built.
     */
    private String code;
    private TextView tv_code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_scanning_result);
        // The presenter must exist before initView runs, because initView ends by sending the
        // request through it.
        mPresenter =   PresenterManager.applyProtocolPresenter(this,MinePresenter.class);
        code =getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        iv_goback = this.findViewById(R.id.title_goback);
        tv_title = this.findViewById(R.id.title_text);
        tv_title.setText("扫描结果");
        iv_goback.setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);

        iv_ticket = findViewById(R.id.iv_ticket);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        lv_result = findViewById(R.id.lv_pay_result);

        lv_result1 = findViewById(R.id.lv_pay_result1);
        recyclerView = findViewById(R.id.recycler);
        tv_pay_status1 = findViewById(R.id.tv_pay_status1);
        tv_code = findViewById(R.id.tv_code);

        RecyclerLayoutManager manager = new RecyclerLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Sent last so every view the reply handler touches has already been looked up.
        CancelAfterVerification();
    }


    /**
     * Builds the request bean and hands it to the presenter; the answer arrives later in
     * receiveMsgPresenter under the same request id.
     */
    private void CancelAfterVerification() {
        ReqCancelAfterVerificationOk okBean = new ReqCancelAfterVerificationOk();
        okBean.requestId = "erification_1000";
        // The code is turned into bytes in the platform default charset and then Base64-encoded,
        // so for example "AB" becomes "QUI=". The "code" extra must be present, since code is
        // dereferenced here.
        okBean.code =Base64.getEncoder().encodeToString(code.getBytes());

        Message msg = getSendMessage(okBean);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.title_goback) {
            finish();
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String strPreToUi = msg.getData().getString("presenter to ui");
        // The reply is routed by the request id the presenter stores under "presenter to ui"; any
        // id other than "erification_1000" matches no case and changes nothing.
        switch (strPreToUi) {
            case "erification_1000":
                ReqCancelAfterVerificationOk exchangeCouponBean = (ReqCancelAfterVerificationOk) msg.obj;
                // On success the ticket panel is shown and the failure panel hidden; both branches
                // set the two panels as a pair, so only one of them is visible.
                if(exchangeCouponBean.response.isSuccess()){

                    lv_result.setVisibility(View.VISIBLE);
                    lv_result1.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.icon_banner)
                            .fallback(R.mipmap.icon_banner)
                            .error(R.mipmap.icon_banner);
                    // The cover path from the reply is appended to the configured base URL;
                    // icon_banner is shown while loading, when the model is null and when loading
                    // fails.
                    Glide.with(this)
                            .load(ConfigFile.getInstance().getURL() + exchangeCouponBean.response.getContent().getCover())
                            .apply(options)
                            .into(iv_ticket);
                    tv_name.setText(exchangeCouponBean.response.getContent().getEticketName());
                    // The validity line is written only when both dates are present; otherwise
                    // tv_time keeps whatever text it already had.
                    if(exchangeCouponBean.response.getContent().getValidDate()!=null&&exchangeCouponBean.response.getContent().getInvalidDate()!=null){
                        tv_time.setText("有效期："+exchangeCouponBean.response.getContent().getValidDate()+"至"+exchangeCouponBean.response.getContent().getInvalidDate());
                    }
                    adapter = new CancelAfterVerificationAdapter(exchangeCouponBean.response.getContent().getVerifyInfo(),this);
                    recyclerView.setAdapter(adapter);
                }else{
                    lv_result1.setVisibility(View.VISIBLE);
                    lv_result.setVisibility(View.GONE);

                    // Code 2007 is shown as "无结果" with tv_code hidden; any other failure code
                    // shows "核销失败" with tv_code visible.
                    if(exchangeCouponBean.response.getCode()==2007){
                        tv_pay_status1.setText("无结果");
                        tv_code.setVisibility(View.GONE);
                    }else {
                        tv_pay_status1.setText("核销失败");
                        tv_code.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] nodes) {

    }
}
