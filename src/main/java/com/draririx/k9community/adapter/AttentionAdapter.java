/*
 * Binds recommended users to rows with an avatar, a nickname and a follow button, and passes
 * follow-button taps back through OnItemClickListener. The adapter keeps the caller's list rather
 * than a copy, so setMutual writes into those same objects. After a follow call, the screen uses
 * setMutual so that only that row redraws with its new label.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.utils.ShowImageUtils;
import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespAttentionBean;
import com.draririx.k9community.widget.RoundImageView;

import java.util.List;

/**
 * 推荐关注用户（横向）：头像、昵称、关注按钮 tv_focus_oper
 */
public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.AttentionHolder> {

    /**
     * Receives the tapped follow-button view, not the whole row, together with the adapter
     * position read at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<RespAttentionBean.Content> mList;
    /**
     * Optional; while it is null, follow taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public AttentionAdapter(Context context, List<RespAttentionBean.Content> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 关注/取消关注后更新该行 */
    public void setMutual(int position, int mutual, boolean flag) {
        // An out-of-range position, such as -1 from a holder that is being removed, is ignored
        // instead of throwing.
        if (position >= 0 && position < mList.size()) {
            mList.get(position).setMutual(mutual);
            mList.get(position).setFlag(flag);
            // Rebinds only this row, so onBindViewHolder recomputes its label from the new flag
            // and mutual values.
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public AttentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttentionHolder(LayoutInflater.from(mContext).inflate(R.layout.community_item_attention, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AttentionHolder holder, int position) {
        RespAttentionBean.Content item = mList.get(position);
        holder.name.setText(item.getNickName());
        // A null icon skips loading and leaves the image view as it was.
        if (item.getMemberIcon() != null) {
            ShowImageUtils.getInstance().showImage(mContext, item.getMemberIcon(), holder.icon);
        }
        // When flag is true the label depends on mutual: for example flag true and mutual 1 gives
        // 互相关注, and flag true and mutual 0 gives 已关注. Unfollowed rows get the other colour; both
        // colours are opaque ARGB values.
        if (item.isFlag()) {
            holder.focus.setText(item.getMutual() == 1 ? "互相关注" : "已关注");
            holder.focus.setTextColor(0xFF999999);
        } else {
            holder.focus.setText("+ 关注");
            holder.focus.setTextColor(0xFFFF8030);
        }
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct after items move. During removal it can be
                    // RecyclerView.NO_POSITION (-1), which setMutual ignores.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mList == null ? 0 : mList.size();
    }

    static class AttentionHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        TextView name, focus;

        AttentionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.attention_icon);
            name = itemView.findViewById(R.id.attention_name);
            focus = itemView.findViewById(R.id.tv_focus_oper);
        }
    }
}
