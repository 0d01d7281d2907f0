/*
 * Shows a list of category names in which one row is styled as selected, and passes row taps to a
 * registered listener. Each bound row is tagged with its position, and the shared onClick reads
 * that tag back. While defItem is -1, row 0 gets the selected colours. After setDefSelect, the
 * chosen row gets them instead, and every other row, row 0 included, is restyled as normal.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespClassifyInfoBean;

import java.util.List;

/**
 *
 * 分类——Item
 *
 */
public class CategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context mContext;

    /**
     * Backing list, read directly on every bind and count. The caller's list is kept rather than a
     * copy.
     */
    private List<RespClassifyInfoBean.Content> mDatas;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    OnItemClickListener mOnItemClickListener = null;

    public CategoryAdapter(Context context, List<RespClassifyInfoBean.Content> list){
        mContext = context;
        mDatas = list;
    }

    //默认选中哪一个item
    private int defItem = -1;
    /**
     * Rebinds every row because both the old and the new highlighted rows must change colours. For
     * example, setDefSelect(2) styles row 2 as selected and row 0 as normal.
     */
    public void setDefSelect(int position){
        this.defItem = position;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_item_category, viewGroup, false);
        GoodsCategoryViewHolder categoryViewHolder = new GoodsCategoryViewHolder(view);

        // One listener serves all rows; the tapped row is found later from the view's tag.
        view.setOnClickListener(this);

        return categoryViewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // Stored as a boxed Integer so that onClick can cast it back with (int).
        holder.itemView.setTag(i);
        // Default styling makes the first row look selected; the block below overrides this
        // whenever defItem is not -1.
        if (i==0){
            ((GoodsCategoryViewHolder) holder).view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_category));
            ((GoodsCategoryViewHolder) holder).ll_goodscategroy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ((GoodsCategoryViewHolder) holder).tv_goodscategroy.setTextColor(mContext.getResources().getColor(R.color.bg_category_text));
        }else{
            ((GoodsCategoryViewHolder) holder).view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            ((GoodsCategoryViewHolder) holder).ll_goodscategroy.setBackgroundColor(mContext.getResources().getColor(R.color.bg_home));
            ((GoodsCategoryViewHolder) holder).tv_goodscategroy.setTextColor(mContext.getResources().getColor(R.color.normal_category_text));
        }
        //设置数据
        ((GoodsCategoryViewHolder) holder).tv_goodscategroy.setText(mDatas.get(i).getName());
        int position = defItem;
        // Each row is set one way or the other so that a recycled holder never keeps the colours
        // of the row it showed before.
        if(position != -1){
            if(position == i){
                ((GoodsCategoryViewHolder) holder).view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_category));
                ((GoodsCategoryViewHolder) holder).ll_goodscategroy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                ((GoodsCategoryViewHolder) holder).tv_goodscategroy.setTextColor(mContext.getResources().getColor(R.color.bg_category_text));
            }else {
                //设置默认颜色
                ((GoodsCategoryViewHolder) holder).view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                ((GoodsCategoryViewHolder) holder).ll_goodscategroy.setBackgroundColor(mContext.getResources().getColor(R.color.bg_home));
                ((GoodsCategoryViewHolder) holder).tv_goodscategroy.setTextColor(mContext.getResources().getColor(R.color.normal_category_text));
            }
        }
    }


    public int getItemCount() {
        return mDatas.size();
    }

    class GoodsCategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_goodscategroy;
        public LinearLayout ll_goodscategroy;
        public View view;

        public GoodsCategoryViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            tv_goodscategroy = itemView.findViewById(R.id.tv_categroy);
            ll_goodscategroy = itemView.findViewById(R.id.ll_categroy);
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // Reports the position written to the tag at this row's last bind.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
