/*
 * Builds one single-line TextView per string in a ViewFlipper and flips upward every INTERVAL ms
 * when there is more than one string. Each new line slides in from below while the old one slides
 * out at the top, both over DURATION ms. A tap anywhere on the view reports the string currently
 * displayed and its index.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.superluo.textbannerlibrary.ITextBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字轮播（公告栏），每 3 秒向上翻一条
 */
public class TextBannerView extends ViewFlipper implements View.OnClickListener {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private List<String> mDatas = new ArrayList<>();
    private ITextBannerItemClickListener mListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: 1 is one full height below, and -1 is
        // one full height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(this);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void setDatas(List<String> datas) {
        // Flipping stops before the children are replaced, so no flip runs over a half-built child
        // list.
        stopFlipping();
        removeAllViews();
        // The caller's list is kept as the source for click lookups; null becomes an empty list.
        mDatas = datas == null ? new ArrayList<String>() : datas;
        for (String data : mDatas) {
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xFF333333);
            // The float overload of setTextSize uses sp units, so this is 14sp.
            textView.setTextSize(14);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line stays fixed, and an empty list shows nothing.
        if (mDatas.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        int position = getDisplayedChild();
        // The bounds check keeps an empty or mismatched list from calling get out of range.
        if (mListener != null && position >= 0 && position < mDatas.size()) {
            mListener.onItemClick(mDatas.get(position), position);
        }
    }
}
