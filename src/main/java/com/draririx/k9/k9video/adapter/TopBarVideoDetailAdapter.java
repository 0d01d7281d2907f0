/*
 * Drives the tab bar on the video detail page in a RecyclerView, inflating the detail tab layout.
 * Each TopBar supplies a label plus selected and default text colors, and the selected tab shows
 * its underline. The adapter owns the selected index: a tap updates it, rebinds all tabs and
 * reports it to the OnTabItemListener. setmSelectPosition changes the index silently, and
 * callBackOnItemListener reports it on request.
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

public class TopBarVideoDetailAdapter  extends RecyclerView.Adapter<TopBarVideoDetailAdapter.ViewHolder> {

    /**
     * Index of the highlighted tab, starting at the first one.
     */
    private int mSelectPosition = 0;
    private Context mContext;
    private List<TopBar> mTabList;
    private OnTabItemListener onTabItemListener = null;

    public TopBarVideoDetailAdapter(Context pContext, List<TopBar> pListModels) {
        mTabList = pListModels;
        mContext = pContext;
    }

    /**
     * Replaces the tab list and redraws everything. The selected index is not reset, so the same
     * slot stays highlighted.
     */
    public void setList(List<TopBar> pListModels) {
        mTabList = pListModels;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_topbar_item_videodetaillayout, parent, false);
        ViewHolder tTabViewHolder = new ViewHolder(tView);
        return tTabViewHolder;
    }



    public int getmSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Moves the highlight from code without notifying the listener. An index outside the list,
     * such as 4 with 2 tabs, leaves every tab unhighlighted.
     */
    public void setmSelectPosition(int pSelectPosition) {
        mSelectPosition = pSelectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopBar tVideoTabInfo = mTabList.get(position);
        holder.mTabTv.setText(tVideoTabInfo.mText);
        // Both branches set the color and the underline visibility, so recycled tab views always
        // reflect the current selection.
        if (mSelectPosition == position) {

            setTextColor(holder.mTabTv, tVideoTabInfo.mSelectTvColor);
            holder.mButtomLine.setVisibility(View.VISIBLE);
        } else {
            setTextColor(holder.mTabTv, tVideoTabInfo.mDefaultTvColor);
            holder.mButtomLine.setVisibility(View.GONE);
        }
    }

    /**
     * A color id of -1 means no color was configured, and the text keeps the color it already has.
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
                    // The tap is dropped when the holder has no adapter position, which happens
                    // during removal or before a pending update is laid out.
                    int tPosition = ViewHolder.this.getAdapterPosition();
                    if (tPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A full refresh redraws both the old and the newly selected tab.
                    mSelectPosition = tPosition;
                    notifyDataSetChanged();
                    if (onTabItemListener != null) {
                        onTabItemListener.onTabItemListener(mSelectPosition);
                    }
                }
            });
        }
    }

    public void setOnTabItemListener(OnTabItemListener pOnTabItemListener){
        onTabItemListener = pOnTabItemListener;
    }

    /**
     * Reports the current selection without a tap, letting the caller act on the initial tab.
     */
    public void callBackOnItemListener(){
        if(onTabItemListener != null){
            onTabItemListener.onTabItemListener(mSelectPosition);
        }
    }
}
