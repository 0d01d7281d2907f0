/*
 * Renders a list of TopBar entries as tab rows inflated from topbar_item_video_layout; the
 * selected row gets larger text, its select color and a visible underline. The adapter keeps one
 * selected index, mSelectPosition. A row tap or setmSelectPosition replaces that index and then
 * calls notifyDataSetChanged, so all visible rows rebind. A tap also hands the new index to the
 * OnTabItemListener if one is set, and callBackOnItemListener sends the stored index without a
 * tap.
 */
package com.draririx.k9app.scrolltopbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

import java.util.List;

public class TopBarShortVideoAdapter extends RecyclerView.Adapter<TopBarShortVideoAdapter.ViewHolder> {

    private List<TopBar> mTabList;
    /**
     * Starts at 0, so the first tab is drawn selected until a tap or setmSelectPosition changes
     * it.
     */
    private int mSelectPosition=0;
    private Context mContext;

    private OnTabItemListener onTabItemListener=null;
    public TopBarShortVideoAdapter(Context context, List<TopBar> tabList) {
        this.mTabList = tabList;
        mContext=context;
    }

    /**
     * Swaps in a new list and redraws it; the selected index is kept as a plain number and is not
     * tied to any TopBar.
     */
    public void setList(List<TopBar> tabList){
        this.mTabList=tabList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topbar_item_video_layout, parent, false);
        return new ViewHolder(view);
    }


    public int getmSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Updates the highlight only; the listener is not called from here.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTabTv=itemView.findViewById(R.id.top_bar_tv);
            mLayout=itemView.findViewById(R.id.top_layout);
            mNotifyNum=itemView.findViewById(R.id.top_bar_notify);
            mButtomLine=itemView.findViewById(R.id.top_bar_line);

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because each holder installs a single
                    // listener and is reused for different positions.
                    mSelectPosition=ViewHolder.this.getAdapterPosition();
                    // Refreshes all rows because the previously selected row must drop its 16sp
                    // text and its underline.
                    notifyDataSetChanged();
                    if(onTabItemListener!=null){
                        onTabItemListener.onTabItemListener(mSelectPosition);
                    }
                }
            });
        }

        TextView mTabTv;
        RelativeLayout mLayout;
        TextView mNotifyNum;
        View mButtomLine;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TopBar tab = mTabList.get(position);
        holder.mTabTv.setText(tab.mText);

        // setTextSize(float) uses sp: 16 for the selected tab and 14 for the others. The size is
        // set on every bind so that a recycled row takes the right size.
        if(mSelectPosition == position){
            holder.mTabTv.setTextSize(16);
            setTextColor(holder.mTabTv,tab.mSelectTvColor);
            holder.mButtomLine.setVisibility(View.VISIBLE);
        }else{
            holder.mTabTv.setTextSize(14);
            setTextColor(holder.mTabTv,tab.mDefaultTvColor);
            holder.mButtomLine.setVisibility(View.GONE);
        }
    }


    /**
     * Resolves a color resource id through mContext; -1 skips the change, leaving whatever color
     * the TextView already has.
     */
    private void setTextColor(TextView textView,int textColor){
        if(textColor!=-1){
            textView.setTextColor(mContext.getResources().getColor(textColor));
        }
    }

    private void setTBackgroundResource(ViewGroup mLayout,int mLayoutBackground){
        if(mLayoutBackground!=-1){
            mLayout.setBackgroundResource((mLayoutBackground));
        }
    }

    @Override
    public int getItemCount() {
        return mTabList.size();
    }

    public void setOnTabItemListener(OnTabItemListener onTabItemListener) {
        this.onTabItemListener = onTabItemListener;
    }

    /**
     * Sends the stored index, for example 0 before any tap, to the listener without touching the
     * selection.
     */
    public void callBackOnItemListener(){
        if(onTabItemListener!=null){
            onTabItemListener.onTabItemListener(mSelectPosition);
        }
    }

}
