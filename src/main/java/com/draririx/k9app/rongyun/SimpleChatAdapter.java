/*
 * Chat list adapter that uses each message's type field directly as the view type and picks a
 * holder and layout for it. Type codes must match the TYPE constants here; any other value gets
 * the normal chat row.
 */
package com.draririx.k9app.rongyun;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.draririx.k9app.R;
import com.draririx.k9app.rongyun.holder.ActivityNewsHolder;
import com.draririx.k9app.rongyun.holder.GiftNewsHolder;
import com.draririx.k9app.rongyun.holder.HeaderChatHolder;
import com.draririx.k9app.rongyun.holder.NormalChatHolder;
import com.draririx.k9app.rongyun.holder.SystemNewsHolder;
import com.ryan.chatlib.BaseChatAdapter;
import com.ryan.chatlib.BaseChatViewHolder;

import java.util.List;

/**
 * 直播间聊天区适配器：按 MyChatMsg.type 选择行样式
 */
public class SimpleChatAdapter extends BaseChatAdapter<MyChatMsg> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_HEADER = 4;

    public SimpleChatAdapter(List<MyChatMsg> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // No mapping step: a message with type 3 yields view type 3, so TYPE_ACTIVITY and the
        // activity layout.
        return mData.get(position).type;
    }

    @NonNull
    @Override
    public BaseChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_GIFT:
                return new GiftNewsHolder(inflate(inflater, R.layout.item_chat_gift, parent));
            case TYPE_SYSTEM:
                return new SystemNewsHolder(inflate(inflater, R.layout.item_chat_system, parent));
            case TYPE_ACTIVITY:
                return new ActivityNewsHolder(inflate(inflater, R.layout.item_chat_activity, parent));
            case TYPE_HEADER:
                return new HeaderChatHolder(inflate(inflater, R.layout.item_chat_header, parent));
            case TYPE_NORMAL:
            // Unknown codes, for example 7, share the normal row rather than failing.
            default:
                return new NormalChatHolder(inflate(inflater, R.layout.item_chat_normal, parent));
        }
    }

    private static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; parent is still passed so
        // the layout's params resolve against it.
        return inflater.inflate(layoutId, parent, false);
    }
}
