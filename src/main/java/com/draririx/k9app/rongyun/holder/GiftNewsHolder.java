/*
 * Binds a gift row as one spannable line: an optional title icon, the sender name, two connecting
 * strings, the gift name, then a gift image and the count. Each image replaces a single space
 * character through a CenteredImageSpan. Colors are applied last, from positions recorded while
 * appending.
 */
package com.draririx.k9app.rongyun.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draririx.k9app.R;
import com.draririx.k9app.rongyun.MyChatMsg;
import com.ryan.baselib.util.AppUtils;
import com.ryan.baselib.util.BitmapUtils;
import com.ryan.baselib.util.DensityUtils;
import com.ryan.baselib.widget.CenteredImageSpan;
import com.ryan.chatlib.BaseChatViewHolder;

public class GiftNewsHolder extends BaseChatViewHolder {
    public GiftNewsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data, int position) {
        MyChatMsg msg = (MyChatMsg) data;
        TextView tvContent = getView(R.id.tv_gift_msg);
        String to = AppUtils.getContext().getResources().getString(R.string.str_to);
        String send = AppUtils.getContext().getResources().getString(R.string.str_send_to);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // headLight 1 gives the VIP icon and 2 the diamond icon. Any other value shows no
        // icon.
        if (msg.headLight == 1 || msg.headLight == 2) {
            int picId;
            int headLight = msg.headLight;
            switch (headLight) {
                case 1:
                    picId = R.drawable.ic_vip;
                    break;
                case 2:
                    picId = R.drawable.ic_diamond;
                    break;
                default:
                    return;
            }
            // Placeholder space at index 0, which the 24dp title icon span covers.
            spannableStringBuilder.append(" ");
            int dp24 = DensityUtils.dp2px(AppUtils.getContext(), 24);
            CenteredImageSpan headImgSpan = new CenteredImageSpan(AppUtils.getContext(), BitmapUtils.decodeResToBitmap(picId, dp24, dp24));
            spannableStringBuilder.setSpan(headImgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //发送人名字的起始位置（有头衔图标时为 1）
        int nameStart = spannableStringBuilder.length();
        spannableStringBuilder.append(msg.sendUserName)
                .append(to).append(send).append(msg.giftName);
        // pos marks the space appended next, which the 20dp gift image replaces; the count follows
        // it as text.
        int pos = spannableStringBuilder.length();
        spannableStringBuilder.append(" ").append(msg.giftNum);
        int dp = DensityUtils.dp2px(AppUtils.getContext(), 20);
        CenteredImageSpan imgSpan = new CenteredImageSpan(AppUtils.getContext(), BitmapUtils.decodeResToBitmap(msg.giftRes, dp, dp));
        spannableStringBuilder.setSpan(imgSpan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example with no icon, sender "Ann", to of length 1 and send of length 2. nameStart is 0,
        // so the blue span runs from 0+3+1=4 to the end. It covers send, the gift name, the gift
        // image and the count, while the name color covers 0 to 3.
        int pos2 = spannableStringBuilder.length();
        //礼物名字也显示蓝色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#368CFD")),
                nameStart + (msg.sendUserName).length() + to.length(),
                pos2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //发送人使用用户名颜色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppUtils.getContext(), R.color.color_chat_username)),
                0,
                nameStart + (msg.sendUserName).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The name color starts at 0 rather than nameStart, so it also spans the title icon slot.
        tvContent.setText(spannableStringBuilder);
    }
}
