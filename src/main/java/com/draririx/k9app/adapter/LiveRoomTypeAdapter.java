/*
 * Shows room categories as a row of selectable tabs. The selected index lives in the static
 * LiveRoomFragment2.livePoston, which that fragment shares, and every bind reads it to mark its
 * tab as selected. The first two positions use icons bundled with the app, and later ones load the
 * icon named in the data. A tap reports the category id and position to MyListener, and
 * changeState rebinds the old and new tabs and records the new selection.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.ShowImageUtils;
import com.draririx.k9app.beans.OpenRoomTypeBean;
import com.draririx.k9app.ui.mainactivities.fragment.LiveRoomFragment2;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomTypeAdapter extends RecyclerView.Adapter<LiveRoomTypeAdapter.ViewHolder> {
    ViewHolder viewHoleder;
    View convertView;
    /**
     * setData stores the caller's list itself and rebinds every tab.
     */
    private List<OpenRoomTypeBean.Response.ContentBean> mList = new ArrayList<>();
    private Context mContext;
    private MyListener myListener;

    public LiveRoomTypeAdapter(Context context, MyListener listener) {
        this.mContext = context;
        this.myListener = listener;
    }

    public void setData(List<OpenRoomTypeBean.Response.ContentBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Icons for positions 0 and 1 only, which are the live and preview tabs.
     */
    private int[] ids = new int[]{R.mipmap.live_one_icon, R.mipmap.live_advance_icon};


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_room_enter3, parent, false);
        viewHoleder = new ViewHolder(convertView);
        return viewHoleder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item_text.setText(mList.get(position).getName());
        // The text and its container both take the selected state, so their selected-state styles
        // switch together.
        holder.item_text.setSelected(LiveRoomFragment2.livePoston == position);
        holder.center_layout.setSelected(LiveRoomFragment2.livePoston == position);
        // The guard keeps indexing within the two-entry ids array; positions 2 and up use the
        // row's own icon.
        if (position <= 1) { //直播和预告
            ShowImageUtils.getInstance().showImage(mContext, ids[position], holder.iv_center);
        } else {
            ShowImageUtils.getInstance().showImage(mContext, mList.get(position).getIcon(), holder.iv_center);
        }

        holder.center_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the tab is bound, while the id is read from mList
                // when the tap happens.
                myListener.getData(String.valueOf(mList.get(position).getId()), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface MyListener {
        void getData(String typeId, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_text;
        LinearLayout center_layout;
        ImageView iv_center;

        public ViewHolder(View view) {
            super(view);
            item_text = (TextView) view.findViewById(R.id.item_text);
            center_layout = view.findViewById(R.id.center_layout);
            iv_center = view.findViewById(R.id.iv_center);
        }
    }

    //刷新单个子项
    public void changeState(int position) {
        // Both rebinds are requested before livePoston is overwritten, because the second call
        // needs the old index; the rebinds run later and read the new value. For example, with 2
        // selected and a tap on 4, rows 4 and 2 are rebound, 4 shows as selected and 2 does not.
        notifyItemChanged(position); //点击的控件 刷新为选中
        notifyItemChanged(LiveRoomFragment2.livePoston); //先前选择中的控件 刷新  未选择

        LiveRoomFragment2.livePoston = position; //记录当前选中的位置
    }

}
