/*
 * Holds the four child views of a recommended-goods item. They are looked up once when the holder
 * is created, so binding code can set title, image, sales count and price without searching again.
 */
package com.draririx.k9app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

/**
 * 推荐商品列表项的 ViewHolder
 */

public class RecomGoodsViewholder extends RecyclerView.ViewHolder {
    TextView tv_title;
    ImageView iv_img;
    TextView tv_saleCount;
    TextView tv_price;
    public RecomGoodsViewholder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        iv_img = itemView.findViewById(R.id.iv_img);
        tv_saleCount = itemView.findViewById(R.id.tv_saleCount);
        tv_price = itemView.findViewById(R.id.tv_price);
    }
}
