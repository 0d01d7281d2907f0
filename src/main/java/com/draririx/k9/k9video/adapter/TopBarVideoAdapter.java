/*
 * Drives a tab bar in a RecyclerView: each TopBar supplies a label plus selected and default text
 * colors, and the selected tab also shows its underline. The adapter holds the selected index
 * itself. A tap updates that index, rebinds all tabs and reports the index to the
 * OnTabItemListener. setmSelectPosition changes the index from code without reporting it.
 * callBackOnItemListener reports the current index on demand.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.video.R;

import java.util.List;

/**
 * Describe: top bar adapter
 */
public class TopBarVideoAdapter extends RecyclerView.Adapter<TopBarVideoAdapter.ViewHolder> {

    /**
     * Index of the highlighted tab; it starts at the first tab.
     */
    private int mSelectPosition = 0;
    private Context mContext;
    private List<TopBar> mTabList;
    private OnTabItemListener onTabItemListener = null;

    public TopBarVideoAdapter(Context pContext, List<TopBar> pListModels) {
        mTabList = pListModels;
        mContext = pContext;
    }

    /**
     * Replaces the tabs and redraws them all. The selected index is kept, so the same slot stays
     * highlighted.
     */
    public void setList(List<TopBar> pListModels) {
        mTabList = pListModels;
        notifyDataSetChanged();
    }


    @Override
    public TopBarVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_topbar_item_videolayout, parent, false);
        TopBarVideoAdapter.ViewHolder tTabViewHolder = new TopBarVideoAdapter.ViewHolder(tView);
        return tTabViewHolder;
    }


    public int getmSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Changes the highlight without calling the listener. No range check is made: with 3 tabs, a
     * value of 5 matches no position, so no tab is highlighted.
     */
    public void setmSelectPosition(int pSelectPosition) {
        mSelectPosition = pSelectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TopBarVideoAdapter.ViewHolder holder, int position) {
        TopBar tVideoTabInfo = mTabList.get(position);
        holder.mTabTv.setText(tVideoTabInfo.mText);
        // Each bind sets both the color and the underline in either case, so a recycled tab view
        // never keeps a stale highlight.
        if (mSelectPosition == position) {

            setTextColor(holder.mTabTv, tVideoTabInfo.mSelectTvColor);
            holder.mButtomLine.setVisibility(View.VISIBLE);
        } else {
            setTextColor(holder.mTabTv, tVideoTabInfo.mDefaultTvColor);
            holder.mButtomLine.setVisibility(View.GONE);
        }
    }

    /**
     * A color id of -1 means none was given, and the text then keeps its current color.
     */
    private void setTextColor(TextView pTextView, int pId) {
        if (pId != -1) {
            pTextView.setTextColor(mContext.getResources().getColor(pId));
        }
    }

    private void setTBackgroundResource(ViewGroup pViewGroup, int pId) {
        if (pId != -1) {
            pViewGroup.setBackgroundResource(pId);
        }
    }


    @Override
    public int getItemCount() {
        return mTabList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTabTv;
        RelativeLayout mLayout;
        View mButtomLine;
        TextView mNotifyNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mTabTv = itemView.findViewById(R.id.top_bar_tv);
            mLayout = itemView.findViewById(R.id.top_layout);
            mNotifyNum = itemView.findViewById(R.id.top_bar_notify);
            mButtomLine = itemView.findViewById(R.id.top_bar_line);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the holder is being removed or an update is
                    // pending; the tap is then ignored.
                    int tPosition = ViewHolder.this.getAdapterPosition();
                    if (tPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A full refresh is used because both the previously selected tab and the new
                    // one need rebinding.
                    mSelectPosition = tPosition;
                    notifyDataSetChanged();
                    if (onTabItemListener != null) {
                        onTabItemListener.onTabItemListener(mSelectPosition);
                    }
                }
            });
        }
    }

    public void setOnTabItemListener(OnTabItemListener pOnTabItemListener) {
        onTabItemListener = pOnTabItemListener;
    }


    /**
     * Reports the current selection without a tap, for example index 0 before the user has chosen
     * any tab.
     */
    public void callBackOnItemListener() {
        if (onTabItemListener != null) {
            onTabItemListener.onTabItemListener(mSelectPosition);
        }
    }
}
