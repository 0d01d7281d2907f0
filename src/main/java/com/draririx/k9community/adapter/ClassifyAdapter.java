/*
 * Displays category entries as an icon with a name and reports taps by position. Icons are loaded
 * through ShowImageUtils from each entry's icon value. The item view is tagged with its position
 * at bind time, so the single onClick handler can report which entry was tapped.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespClassifyInfoBean;
import com.draririx.k9community.util.RoundImageViewHead;
import com.draririx.k9community.util.ShowImageUtils;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<RespClassifyInfoBean.Content> mIconList;
    OnItemClickListener mOnItemClickListener = null;
    public ClassifyAdapter(Context context, List<RespClassifyInfoBean.Content> iconList) {
        mContext = context;
        mIconList = iconList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_icon_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // The adapter itself is the click listener for every row; the tapped row comes from the
        // view tag set in onBindViewHolder.
        view.setOnClickListener(this);


        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifyAdapter.ViewHolder holder,final int position) {
        // Tagging again on each bind keeps a recycled view pointing at the entry it now shows.
        holder.itemView.setTag(position);
        // The icon value is passed to ShowImageUtils as it is, with no base URL prepended.
        ShowImageUtils.getInstance().showImage(mContext,mIconList.get(position).getIcon(),
                holder.iconImage);
        holder.iconName.setText(mIconList.get(position).getName());


    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageViewHead iconImage;
        TextView iconName;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.img_user_icon);
            iconName = itemView.findViewById(R.id.icon_name);

        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // Taps are dropped while no listener is registered; the tag cast relies on a bind
            // having already run for this view.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
