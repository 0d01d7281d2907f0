/*
 * Shows TopBar entries as tab rows inflated from topbar_item_video_layout, coloring the selected
 * row with its select color and showing an underline under it alone. Selection is a single index,
 * mSelectPosition, which is shared by the adapter and its inner ViewHolder. Tapping a row stores
 * that row's position, rebinds every row and then notifies the OnTabItemListener.
 * setmSelectPosition changes the index without notifying, and callBackOnItemListener sends the
 * current index to the listener on request.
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

public class TopBarVideoAdapter extends RecyclerView.Adapter<TopBarVideoAdapter.ViewHolder> {

    private List<TopBar> mTabList;
    /**
     * Selected index, defaulting to 0 so that the first tab is highlighted from the start.
     */
    private int mSelectPosition=0;
    private Context mContext;

    private OnTabItemListener onTabItemListener=null;
    public TopBarVideoAdapter(Context context, List<TopBar> tabList) {
        this.mTabList = tabList;
        mContext=context;
    }

    /**
     * Replaces the list and redraws; the old index stays selected, so it should still be a valid
     * position in the new list.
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
     * Moves the highlight and redraws, but does not invoke onTabItemListener.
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

            // One listener per holder; because holders are recycled, the index comes from
            // getAdapterPosition at the moment of the tap.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition=ViewHolder.this.getAdapterPosition();
                    // Rebinds every row because both the old and the new selected rows change
                    // color and underline.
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

        // Both branches set the underline's visibility, so a reused row shows the line only when
        // its current position is the selected one.
        if(mSelectPosition == position){
            setTextColor(holder.mTabTv,tab.mSelectTvColor);
            holder.mButtomLine.setVisibility(View.VISIBLE);
        }else{
            setTextColor(holder.mTabTv,tab.mDefaultTvColor);
            holder.mButtomLine.setVisibility(View.GONE);
        }
    }


    /**
     * The int is a color resource id, not a color value; -1 means no color for that state and
     * leaves the text color as it is.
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
     * Reports mSelectPosition to the listener, for example to act on the default index 0 when no
     * tap has happened.
     */
    public void callBackOnItemListener(){
        if(onTabItemListener!=null){
            onTabItemListener.onTabItemListener(mSelectPosition);
        }
    }

}
