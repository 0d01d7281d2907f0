/*
 * Binds a list of TopBar entries as tabs, with one position highlighted at a time. Tapping a tab's
 * text stores its position in mSelectPosition and rebinds every row, so the old tab goes back to
 * its default colour and background. It then passes the position to the OnTabItemListener.
 * setmSelectPosition moves the highlight without notifying the listener, and
 * callBackOnItemListener fires the listener for the current selection without a tap.
 */
package com.draririx.k9app.scrolltopbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

import java.util.List;

public class TopBarAdapter extends RecyclerView.Adapter<TopBarAdapter.ViewHolder> {

    private List<TopBar> mTabList;
    /**
     * Starts at 0 and is never bounds-checked, so a value outside the list highlights no row.
     */
    private int mSelectPosition = 0;
    private OnTabItemListener onTabItemListener = null;
    private Context mContext;

    public TopBarAdapter(Context context, List<TopBar> tabList) {
        this.mTabList = tabList;
        this.mContext = context;
    }

    /**
     * Replaces the list but keeps mSelectPosition, so a shorter list can leave no tab highlighted.
     */
    public void setList(List<TopBar> mTabList) {
        this.mTabList = mTabList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topbar_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        TopBar mTabData = mTabList.get(i);
        viewHolder.mTabTv.setText(mTabData.mText);

        // Both branches set colour and background because a recycled holder still shows whatever
        // its previous row set.
        if (mSelectPosition == i) {
            setTextColor(viewHolder.mTabTv, mTabData.mSelectTvColor);
            setTBackgroundResource(viewHolder.mLayout, mTabData.mBgSelectIcon);
        } else {
            setTextColor(viewHolder.mTabTv, mTabData.mDefaultTvColor);
            setTBackgroundResource(viewHolder.mLayout, mTabData.mBgDefaultIcon);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTabTv;
        TextView mNotifyNum;
        View mButtomLine;
        RelativeLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTabTv = itemView.findViewById(R.id.top_bar_tv);
            mLayout = itemView.findViewById(R.id.top_layout);
            mNotifyNum = itemView.findViewById(R.id.top_bar_notify);
            mButtomLine = itemView.findViewById(R.id.top_bar_line);
            mTabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps on a holder that is no longer bound to an adapter position, such as one
                    // being removed, are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mSelectPosition = position;
                    notifyDataSetChanged();
                    if (onTabItemListener != null) {
                        onTabItemListener.onTabItemListener(mSelectPosition);
                    }
                }
            });

        }
    }

    private void setTextColor(TextView view, int color) {
        if (color != -1) {
            // A value of -1 means no colour is set; any other value is a colour resource id
            // resolved through the context.
            view.setTextColor(mContext.getResources().getColor(color));
        }
    }

    private void setTBackgroundResource(ViewGroup view, int resId) {
        if (resId != -1) {
            view.setBackgroundResource(resId);
        }
    }

    @Override
    public int getItemCount() {
        return mTabList.size();
    }

    public void setOnTabItemListener(OnTabItemListener onTabItemListener) {
        this.onTabItemListener = onTabItemListener;
    }

    public void callBackOnItemListener() {
        if (onTabItemListener != null) {
            onTabItemListener.onTabItemListener(mSelectPosition);
        }
    }
}
