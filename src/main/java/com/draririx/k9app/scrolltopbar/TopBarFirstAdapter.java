/*
 * Binds TopBar entries as tabs where the selected one is marked by larger text and a visible
 * underline, not by a colour or background change. A tap anywhere on an item's layout updates
 * mSelectPosition, rebinds every row and reports the position to OnTabItemListener.
 * setmSelectPosition and callBackOnItemListener do those two steps separately, as in
 * TopBarAdapter. setAddList grows the tab list in place, skipping tabs whose mTypeId is already
 * present.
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

import java.util.ArrayList;
import java.util.List;

public class TopBarFirstAdapter extends RecyclerView.Adapter<TopBarFirstAdapter.ViewHolder> {

    private List<TopBar> mTabList;
    private int mSelectPosition = 0;
    private OnTabItemListener onTabItemListener = null;
    private Context mContext;

    public TopBarFirstAdapter(Context context, List<TopBar> tabList) {
        this.mTabList = tabList;
        this.mContext = context;
    }

    public void setList(List<TopBar> mTabList) {
        this.mTabList = mTabList;
        notifyDataSetChanged();
    }

    /**
     * Appends only the incoming tabs whose mTypeId matches none already held; isExisted is cleared
     * on a match. For example, held ids {1,2} and incoming {2,3} append only 3. Incoming tabs are
     * checked against the held list alone, so two new tabs with the same id are both added. Each
     * incoming mTypeId must be non-null.
     */
    public void setAddList(List<TopBar> mTabList) {
        List<TopBar> newList = new ArrayList<>();

        for (TopBar newData : mTabList) {
            boolean isExisted = true;
            for (TopBar oldData : this.mTabList) {
                if (newData.mTypeId.equals(oldData.mTypeId)) {
                    isExisted = false;
                    break;
                }
            }
            if (isExisted) {
                newList.add(newData);
            }
        }

        // addAll changes the list passed to the constructor or to setList, so that list must be
        // mutable and its owner sees the additions. mSelectPosition is left unchanged.
        this.mTabList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.first_topbar_item_layout, viewGroup, false);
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

        if (mSelectPosition == i) {
            // The selected tab gets 16sp text and an underline; the else branch resets recycled
            // rows to 14sp and hides the line.
            viewHolder.mTabTv.setTextSize(16);
            viewHolder.mButtomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTabTv.setTextSize(14);
            viewHolder.mButtomLine.setVisibility(View.GONE);
        }
        setTextColor(viewHolder.mTabTv, mTabData.mDefaultTvColor);
        // Unlike setTextColor, this call has no -1 check, so mDefaultTvColor must name a real
        // colour resource. Selected and unselected tabs share this colour for both text and
        // underline.
        viewHolder.mButtomLine.setBackgroundColor(mContext.getResources().getColor(mTabData.mDefaultTvColor));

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
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps are ignored while the holder has no adapter position.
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
