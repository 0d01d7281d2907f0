/*
 * Shows a RecyclerView of orders, one item_order row per entry of the list given to the
 * constructor, which is kept without copying. onBindViewHolder turns each row's codes into display
 * text. The payment type code picks a label. The freight payment status and order status together
 * pick the status label and decide whether the logistics block shows. Item clicks go from each
 * ViewHolder to the listener set through setOnItemClickListener.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqOrderOk;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private List<ReqOrderOk.RowsBean> mList;
    private Context mContext;
    protected LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener = null;

    public OrderAdapter(Context context, List<ReqOrderOk.RowsBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_order_name.setText(mList.get(position).getK9CoinGoodsName());
        // Both this field and the sum field show the freight price with a ￥ prefix, and the
        // quantity is always shown as x1.
        holder.tv_order_price.setText("￥"+mList.get(position).getFreightPrice());
        holder.tv_order_coin.setText(mList.get(position).getK9CoinPrice()+"K9币");
        holder.tv_order_num.setText("x1");
        // Appending "" turns the order number into a String whatever getSn returns, so the text
        // overload of setText is used.
        holder.tv_order_id.setText(mList.get(position).getSn()+"");
        holder.tv_pay_time.setText(mList.get(position).getPayTime());
        // Logistics text needs both the freight number and the company: number 123 with company X
        // gives 123(X). Otherwise the field is cleared so a recycled row shows no old value.
        if (mList.get(position).getFreightSn() != null && mList.get(position).getFreightCompany() != null){
            holder.tv_logistics.setText(mList.get(position).getFreightSn() +"("+ mList.get(position).getFreightCompany()+")");
        } else {
            holder.tv_logistics.setText("");
        }
        // Payment type codes "0", "1" and "2" each select a label. Any other code clears the label.
        if ("0".equals(mList.get(position).getFreightPaymentType())){
            holder.tv_pay_type.setText("K9币兑换");
        } else if ("1".equals(mList.get(position).getFreightPaymentType())){
            holder.tv_pay_type.setText("支付宝支付");
        } else if ("2".equals(mList.get(position).getFreightPaymentType())){
            holder.tv_pay_type.setText("微信支付");
        } else {
            holder.tv_pay_type.setText("");
        }
        holder.tv_sum_order_price.setText("￥"+mList.get(position).getFreightPrice());
        // Freight payment status 0 is unpaid: order status 2 shows the closed label, and any other
        // status shows awaiting payment. Status 1 maps order status 0 to awaiting shipment, 1 to
        // shipped and 4 to paid but expired. Only the shipped case shows the logistics block.
        // Every other branch hides it, and unknown codes clear the label, so no stale state
        // carries over between recycled rows.
        if ("0".equals(mList.get(position).getFreightPaymentStatus())){
            if ("2".equals(mList.get(position).getStatus())){
                holder.tv_order_status.setText("已关闭");
            } else {
                holder.tv_order_status.setText("待付款");
            }
            holder.view_logistics.setVisibility(View.GONE);
        } else if ("1".equals(mList.get(position).getFreightPaymentStatus())){
            if ("0".equals(mList.get(position).getStatus())){
                holder.tv_order_status.setText("待发货");
                holder.view_logistics.setVisibility(View.GONE);
            } else if ("1".equals(mList.get(position).getStatus())){
                holder.tv_order_status.setText("已发货");
                holder.view_logistics.setVisibility(View.VISIBLE);//已发货订单显示物流状态
            } else if ("4".equals(mList.get(position).getStatus())){
                holder.tv_order_status.setText("已支付-订单失效");
                holder.view_logistics.setVisibility(View.GONE);
            } else {
                holder.tv_order_status.setText("");
                holder.view_logistics.setVisibility(View.GONE);
            }
        } else {
            holder.tv_order_status.setText("");
            holder.view_logistics.setVisibility(View.GONE);
        }
        // DATA caches the downloaded source data on disk, default_img is shown if the load fails,
        // and the image is center-cropped to the view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.default_img)
                .centerCrop();
        // The image address is the configured base URL with the row's preview path appended as is,
        // so the path must fit directly after the base.
        Glide.with(mContext)
                .load(ConfigFile.getInstance().getURL() + mList.get(position).getPreviewPic())
                .apply(options)
                .into(holder.iv_order);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv_order;
        private TextView tv_order_name,tv_order_price,tv_order_coin,
                tv_order_num,tv_order_id,tv_pay_time,tv_logistics,
                tv_pay_type,tv_sum_order_price,tv_order_status;
        private View view_logistics;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_order = (ImageView) itemView.findViewById(R.id.iv_order);
            tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            tv_order_coin = (TextView) itemView.findViewById(R.id.tv_order_coin);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_pay_time = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tv_logistics = (TextView) itemView.findViewById(R.id.tv_logistics);
            tv_pay_type = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tv_sum_order_price = (TextView) itemView.findViewById(R.id.tv_sum_order_price);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            view_logistics = (View) itemView.findViewById(R.id.view_logistics);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position at click time to the listener. The listener is called
            // with no null check, so setOnItemClickListener must be called before any row is
            // tapped.
            mOnItemClickListener.onItemClick(v,getPosition());
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
