/*
 * Binds an ordinary chat message as one spannable line: an optional title icon, the sender name
 * plus a connecting string, an optional @mention, then the message text. Positions are recorded
 * while appending so the sender and the mention get separate colors. The content keeps the
 * TextView's own color.
 */
package com.draririx.k9app.rongyun.holder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

public class NormalChatHolder extends BaseChatViewHolder {


    public NormalChatHolder(View itemView) {
        super(itemView);

    }


    @Override
    public void bindData(Object data, int position) {
        MyChatMsg msg = (MyChatMsg) data;
        TextView tvContent = getView(R.id.tv_normal_text_msg);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Same headLight rule as the gift row. An unknown positive level shows no title icon.
        if (msg.headLight > 0) {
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
                    picId = 0;
                    break;
            }
            // picId 0 marks an unknown level; no space is appended, so nameStart stays 0.
            if (picId != 0) {
                spannableStringBuilder.append(" ");
                int dp24 = DensityUtils.dp2px(AppUtils.getContext(), 24);
                CenteredImageSpan headImgSpan = new CenteredImageSpan(AppUtils.getContext(), BitmapUtils.decodeResToBitmap(picId, dp24, dp24));
                spannableStringBuilder.setSpan(headImgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //发送人名字的起始位置（有头衔图标时为 1）
        int nameStart = spannableStringBuilder.length();
        spannableStringBuilder.append(msg.sendUserName).append(AppUtils.getContext().getResources().getString(R.string.str_to));
        // pos is the start of the optional mention and pos2 its end. With an empty atUserName they
        // are equal and the mention span covers nothing.
        int pos = spannableStringBuilder.length();
        if (!TextUtils.isEmpty(msg.atUserName)) {
            spannableStringBuilder.append(AppUtils.getContext().getResources().getString(R.string.str_at)).append(msg.atUserName).append(" ");
        }
        int pos2 = spannableStringBuilder.length();
        spannableStringBuilder.append((msg.content));
        // Example with sender "Bo", to of length 1, at of length 1 and atUserName "Cy": nameStart
        // 0, pos 3, pos2 3+1+2+1=7. Indices 3 to 6 take the at-user color and the content starts
        // at 7.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppUtils.getContext(), R.color.color_chat_at_username)),
                pos,
                pos2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Sender color starts at nameStart, so the title icon at index 0 is left out.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppUtils.getContext(), R.color.color_chat_username)),
                nameStart,
                nameStart + (msg.sendUserName).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableStringBuilder);
    }
}
