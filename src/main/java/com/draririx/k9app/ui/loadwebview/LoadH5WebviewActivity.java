/*
 * Variant of the web page host for pages that need the logged-in user. The "type" extra picks a
 * default title and decides how getLoadUrl builds the address from the "url" extra and the cached
 * access token. The bridge is extended with showInviteCard, which opens the image screen with the
 * code from the page.
 */
package com.draririx.k9app.ui.loadwebview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.ui.activities.ImageViewActivity;

/**
 * 需要登录信息的H5页面，extras: type, url, orderId, ticketName, ticketId
 * type "0" K9成就, "1" 邀新有礼, "2" 订单运费支付, "03" 电子票购买, "04" 活动报名/支付。
 * "0"/"1"/"2"的地址由本页拼上token，"03"/"04"调用方已带token。
 */
public class LoadH5WebviewActivity extends H5WebviewActivity {

    /**
     * Must be set before super.onCreate, because the parent's onCreate calls getLoadUrl, which
     * reads it.
     */
    private String mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate for the reason above; getIntent already holds the launch
        // intent at this point.
        mType = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
        // The parent has already written the TITLE extra into the title bar; a type title is used
        // only when that extra is missing or empty.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(getTypeTitle());
        }
    }

    private String getTypeTitle() {
        if ("0".equals(mType)) {
            return "我的K9成就";
        } else if ("1".equals(mType)) {
            return "邀新有礼";
        } else if ("2".equals(mType)) {
            return "支付运费";
        } else if ("03".equals(mType)) {
            String ticketName = getIntent().getStringExtra("ticketName");
            return TextUtils.isEmpty(ticketName) ? "购买电子票" : ticketName;
        } else if ("04".equals(mType)) {
            return "活动报名";
        }
        // Unknown or missing types get an empty title, which can later be replaced by the page
        // title.
        return "";
    }

    @Override
    protected String getLoadUrl() {
        String token = SharedCache.getInstance(getApplicationContext()).getCacheString("access_token");
        if ("0".equals(mType) || "1".equals(mType)) {
            return mUrl + "token=" + token;
        } else if ("2".equals(mType)) {
            // Type "2" also adds the "orderId" extra, giving "...orderId=42&token=abc" when url
            // ends with "?".
            return mUrl + "orderId=" + getIntent().getStringExtra("orderId") + "&token=" + token;
        }
        // Types "03", "04" and any other type load the url as given.
        return mUrl;
    }

    @Override
    protected Object getJsInterface() {
        // Replaces the parent's bridge object; the JsObject methods stay available because
        // InviteJsObject extends it.
        return new InviteJsObject();
    }

    public class InviteJsObject extends JsObject {
        /**
         * 邀新页面：显示我的邀请卡
         */
        @JavascriptInterface
        public void showInviteCard(final String code) {
            // Runs on the main thread because bridge calls arrive on a background thread; the code
            // string is passed to ImageViewActivity as the "content" extra.
            runOnUiThread(() -> {
                Intent intent = new Intent(LoadH5WebviewActivity.this, ImageViewActivity.class);
                intent.putExtra("content", code);
                startActivity(intent);
            });
        }
    }
}
