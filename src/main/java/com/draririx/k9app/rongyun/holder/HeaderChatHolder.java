/*
 * Binds the fixed header row: it ignores the data and position passed in and always shows the same
 * string resource.
 */
package com.draririx.k9app.rongyun.holder;

import android.view.View;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.ryan.baselib.util.AppUtils;
import com.ryan.chatlib.BaseChatViewHolder;

public class HeaderChatHolder extends BaseChatViewHolder {
    public HeaderChatHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data, int position) {
        TextView tvHeaderMsg = getView(R.id.tv_header_text_msg);
        tvHeaderMsg.setText(AppUtils.getContext().getResources().getString(R.string.test_healthy_live));
    }
}
