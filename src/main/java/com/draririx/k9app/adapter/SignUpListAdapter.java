/*
 * Shows sign-up records in a RecyclerView, choosing the icon, status label, badge and arrow
 * visibility for each row from three codes: type, payment status and, for paid entries, status.
 * Every inflated row shares the adapter as its click listener, and each bind stores the row's
 * position in the view tag so onClick can pass it to the registered OnItemClickListener. The
 * adapter holds the caller's list directly and changes it in setItemList and clearList, each of
 * which ends with a full refresh.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReqSignUpOk;

import java.util.List;

/**
 * 0 比赛  1 培训
 */
public class SignUpListAdapter extends RecyclerView.Adapter<SignUpListAdapter.ViewHolder> implements View.OnClickListener{

	/**
	 * The same list object the constructor received, not a copy, so appends and clears made here
	 * also change the caller's list.
	 */
	private List<ReqSignUpOk.RowsBean> listBeans;
	private Context mContext;
	//声明自定义的监听接口
	private OnItemClickListener mOnItemClickListener;

	public SignUpListAdapter(List<ReqSignUpOk.RowsBean> listBeans, Context mContext) {
		this.listBeans = listBeans;
		this.mContext = mContext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so RecyclerView can attach the row itself, while the parent still
		// supplies the layout params.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_up_list, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		//将创建的View注册点击事件
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Rewritten on every bind because a recycled view would otherwise still carry the position
		// it last showed.
		holder.itemView.setTag(position);
		// Type 0 rows use the match icons and labels. Example: type 0, paymentStatus 1, status 2
		// gives the match icon, the "已报名：比赛" label, the hasended badge and a visible arrow.
		if (listBeans.get(position).getType() == 0) {
			// Payment status 0 is unpaid: the topay badge and the arrow are both shown.
			if (listBeans.get(position).getPaymentStatus() == 0) {
				holder.iv_type.setImageResource(R.mipmap.match);
				holder.tv_status.setText("待支付：比赛");
				holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
				holder.tv_addr.setText(listBeans.get(position).getLocation());
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.iv_status.setImageResource(R.mipmap.topay);
				holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				holder.iv_right.setVisibility(View.VISIBLE);
			}else if (listBeans.get(position).getPaymentStatus() == 1) {
				holder.iv_type.setImageResource(R.mipmap.match);
				holder.iv_right.setVisibility(View.VISIBLE);
				if (listBeans.get(position).getStatus() == 0) {
					holder.tv_status.setText("已报名：比赛");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.mipmap.haveinhand);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}else if (listBeans.get(position).getStatus() == 1) {
					holder.tv_status.setText("已报名：比赛");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					// GONE rather than INVISIBLE, so the badge takes no space in the row.
					holder.iv_status.setVisibility(View.GONE);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}else if (listBeans.get(position).getStatus() == 2) {
					holder.tv_status.setText("已报名：比赛");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.mipmap.hasended);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}
			}else if (listBeans.get(position).getPaymentStatus() == 2){
				holder.iv_type.setImageResource(R.mipmap.matchgray);
				holder.tv_status.setText("订单取消：比赛");
				holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
				holder.tv_addr.setText(listBeans.get(position).getLocation());
				holder.iv_status.setVisibility(View.GONE);
				holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				holder.iv_right.setVisibility(View.INVISIBLE);
			}
		}else if (listBeans.get(position).getType() == 1){
			if (listBeans.get(position).getPaymentStatus() == 0) {
				holder.iv_type.setImageResource(R.mipmap.train);
				holder.tv_status.setText("待支付：培训");
				holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
				holder.tv_addr.setText(listBeans.get(position).getLocation());
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.iv_status.setImageResource(R.mipmap.topay);
				holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				holder.iv_right.setVisibility(View.VISIBLE);
			}else if (listBeans.get(position).getPaymentStatus() == 1) {
				holder.iv_type.setImageResource(R.mipmap.train);
				holder.iv_right.setVisibility(View.VISIBLE);
				if (listBeans.get(position).getStatus() == 0) {
					holder.tv_status.setText("已报名：培训");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.mipmap.haveinhand);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}else if (listBeans.get(position).getStatus() == 1) {
					holder.tv_status.setText("已报名：培训");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					holder.iv_status.setVisibility(View.GONE);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}else if (listBeans.get(position).getStatus() == 2) {
					holder.tv_status.setText("已报名：培训");
					holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
					holder.tv_addr.setText(listBeans.get(position).getLocation());
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.mipmap.hasended);
					holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				}
			}else if (listBeans.get(position).getPaymentStatus() == 2){
				holder.iv_type.setImageResource(R.mipmap.traingray);
				holder.tv_status.setText("订单取消：培训");
				holder.tv_time.setText(listBeans.get(position).getStartDate()+"至"+listBeans.get(position).getEndDate());
				holder.tv_addr.setText(listBeans.get(position).getLocation());
				holder.iv_status.setVisibility(View.GONE);
				holder.tv_pay.setText("￥"+listBeans.get(position).getPrice());
				holder.iv_right.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		// Reads the size of the held list on each call, so the count follows setItemList and
		// clearList.
		return listBeans.size();
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v,(int) v.getTag());
		}
	}

	/**
	 * Looks up the row's child views once when the row is inflated, so binding does not repeat
	 * findViewById.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView   iv_type;		
		private TextView    tv_status;
		private TextView    tv_time;
		private TextView    tv_addr;
		private ImageView   iv_status;
		private TextView    tv_pay;
		private ImageView   iv_right;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_type = itemView.findViewById(R.id.iv_type);

			tv_status = itemView.findViewById(R.id.tv_status);
			tv_time = itemView.findViewById(R.id.tv_time);
			tv_addr = itemView.findViewById(R.id.tv_addr);
			iv_status = itemView.findViewById(R.id.iv_status);
			tv_pay = itemView.findViewById(R.id.tv_pay);
			iv_right = itemView.findViewById(R.id.iv_right);

		}

	}

	//define interface
	public interface OnItemClickListener {
		/**
		 * position is the index the row was last bound to, read back from the view tag.
		 */
		void onItemClick(View view, int position);
	}

	//setter
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Appends each bean in order to the end of the held list, then redraws every row.
	 */
	public void setItemList(List<ReqSignUpOk.RowsBean> list){
		for (ReqSignUpOk.RowsBean bean : list) {
			listBeans.add(bean);
		}

		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list and redraws, which leaves zero rows.
	 */
	public void clearList(){
		listBeans.clear();
		notifyDataSetChanged();
	}
}
