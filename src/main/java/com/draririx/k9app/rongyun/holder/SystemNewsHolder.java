/*
 * Binds a system-news row by showing the message's systemNews text as it is in one TextView; data
 * must be a MyChatMsg or the cast throws.
 */
package com.draririx.k9app.rongyun.holder;

import android.view.View;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.rongyun.MyChatMsg;
import com.ryan.chatlib.BaseChatViewHolder;

public class SystemNewsHolder extends BaseChatViewHolder {

    public SystemNewsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data, int position) {
        MyChatMsg msg = (MyChatMsg) data;
        TextView tvSystemNews = getView(R.id.tv_system_news_msg);
        tvSystemNews.setText(msg.systemNews);
    }
}
