/*
 * Shows a user's cash income and expense records as a RecyclerView list, one item_income_pay row
 * per record. setDate replaces the list for a fresh load and setLodDate appends a further page.
 * onBindViewHolder fills each row from its record, with profitStatus choosing both the left icon
 * and the sign before the amount.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReqUserEarningsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金收支列表数据适配器
 */
public class IncomeExpendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so there are no rows until data arrives. setDate stores the caller's list
     * itself, so later setLodDate calls add to that same list.
     */
    private  List<ReqUserEarningsBean.Response.ContentBean.RowsBean>  rows = new ArrayList<>();
    private Context  mContext;

    public IncomeExpendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDate(List<ReqUserEarningsBean.Response.ContentBean.RowsBean> rows){
        this.rows = rows;
        notifyDataSetChanged();
    }
    public void setLodDate(List<ReqUserEarningsBean.Response.ContentBean.RowsBean> rows){
        // The inserted range starts at the new size minus the added count: 10 rows plus 5 new
        // gives a count of 15, so rows 10 to 14 are announced as inserted.
        this.rows.addAll(rows);
        notifyItemRangeInserted(getItemCount() - rows.size(),rows.size());
    }

    @Override
    public ExpendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_income_pay,parent, false);
        return new ExpendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only ExpendViewHolder, so this cast holds for every row.
        ExpendViewHolder expendViewHolder = (ExpendViewHolder) holder;

        ReqUserEarningsBean.Response.ContentBean.RowsBean rowsBean = rows.get(position);
        //判断是左边显示收入还是支出
        int profitStatus = rowsBean.getProfitStatus();
        // Only 0 counts as income; any other status is shown as an expense. The same test puts "+"
        // or "-" before the amount, e.g. status 0 with money 20 shows +20 and status 1 shows -20.
        switch (profitStatus){
            case 0: //收入
                expendViewHolder.left_weChat.setImageResource(R.mipmap.left_income_icon);
                break;
            default:  //支出
                expendViewHolder.left_weChat.setImageResource(R.mipmap.left_expend_icon);
                break;
        }

        //设置中间区域

        expendViewHolder.tv_play_type.setText(rowsBean.getTitleStr()); //标题
        expendViewHolder.tv_play_definite.setText(rowsBean.getDescStr()); //说明
        // The fee text is the same fixed string on every row and is not read from the record.
        expendViewHolder.tv_play_charge.setText("手续费：3.88元"); //手续费
        //设置右边显示金额
        expendViewHolder.tv_play_money.setText((profitStatus == 0?"+":"-")+rowsBean.getMoney());
        //设置右边显示时间
        expendViewHolder.tv_play_time.setText(rowsBean.getCreateTime());

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }


    /**
     * Static nested holder, so it keeps no reference to the adapter; the views are looked up once
     * per inflated row.
     */
    private static class ExpendViewHolder extends RecyclerView.ViewHolder{
        private ImageView left_weChat;//左边区域
        private TextView tv_play_type,tv_play_definite,tv_play_charge;//中间区域
        private TextView  tv_play_money,tv_play_time;//右边区域

        public ExpendViewHolder(@NonNull View itemView) {
            super(itemView);

            //左边区域
            left_weChat = itemView.findViewById(R.id.left_weChat);
            // 中间区域
            tv_play_type = itemView.findViewById(R.id.tv_play_type);
            tv_play_definite = itemView.findViewById(R.id.tv_play_definite);
            tv_play_charge = itemView.findViewById(R.id.tv_play_charge);

            //末尾区域
            tv_play_money = itemView.findViewById(R.id.tv_play_money);
            tv_play_time = itemView.findViewById(R.id.tv_play_time);
        }
    }
}
