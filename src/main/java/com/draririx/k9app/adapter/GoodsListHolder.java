/*
 * Caches the goods label and image views of one RecyclerView row, so an adapter that binds goods
 * data can set them without repeating view lookups.
 */
package com.draririx.k9app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

/**
 * 自定义的Holder 注意要继承RecyclerView.ViewHolder 里面声明控件
 */
public class GoodsListHolder extends RecyclerView.ViewHolder {
    TextView tv_goods;
    ImageView iv_goods;
    public GoodsListHolder(View itemView) {
        super(itemView);
        tv_goods=itemView.findViewById(R.id.tv_goods);
        iv_goods=itemView.findViewById(R.id.iv_goods);
    }

}
