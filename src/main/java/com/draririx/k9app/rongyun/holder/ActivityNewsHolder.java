/*
 * Binds an activity-news row: the message's activityNews text in one TextView, with an activity
 * icon on the left and an arrow on the right. Both icons are loaded on every bind and sized before
 * they are attached.
 */
package com.draririx.k9app.rongyun.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draririx.k9app.R;
import com.draririx.k9app.rongyun.MyChatMsg;
import com.ryan.baselib.util.AppUtils;
import com.ryan.baselib.util.DensityUtils;
import com.ryan.chatlib.BaseChatViewHolder;

public class ActivityNewsHolder extends BaseChatViewHolder {

    public ActivityNewsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data, int position) {
        MyChatMsg msg = (MyChatMsg) data;
        TextView tvContent = getView(R.id.tv_activity_news);
        Drawable leftDrawable = ContextCompat.getDrawable(AppUtils.getContext(), R.drawable.ic_activity);
        Drawable rightDrawable = ContextCompat.getDrawable(AppUtils.getContext(), R.drawable.ic_arrow);
        // setCompoundDrawables draws with the bounds already set on each drawable, so without
        // these calls the icons would have zero size. The icon is 18dp square and the arrow 12dp
        // square; a null drawable leaves that side empty.
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, DensityUtils.dp2px(AppUtils.getContext(), 18), DensityUtils.dp2px(AppUtils.getContext(), 18));
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, DensityUtils.dp2px(AppUtils.getContext(), 12), DensityUtils.dp2px(AppUtils.getContext(), 12));
        }
        tvContent.setCompoundDrawables(leftDrawable,null,rightDrawable,null);
        tvContent.setText(msg.activityNews);
    }
}
