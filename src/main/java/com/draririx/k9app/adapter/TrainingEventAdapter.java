/*
 * Shows training events in a RecyclerView, each row with a title, creation time and poster image.
 * A relative poster path gets the configured base URL put in front before Glide loads it. Clicks
 * reach the OnItemClickListener through the position stored in each row's tag. The caller's list
 * is held and changed directly.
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
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.ReqTrainingEventOk;

import java.util.List;

public class TrainingEventAdapter extends RecyclerView.Adapter<TrainingEventAdapter.ViewHolder> implements View.OnClickListener{

	/**
	 * The caller's list, held as given; setItemList and clearList change it directly.
	 */
	private List<ReqTrainingEventOk.RowsBean> listBeans;
	private Context mContext;
	//声明自定义的监听接口
	private OnItemClickListener mOnItemClickListener;

	public TrainingEventAdapter(List<ReqTrainingEventOk.RowsBean> listBeans, Context mContext) {
		this.listBeans = listBeans;
		this.mContext = mContext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_events, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		//将创建的View注册点击事件
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Set on every bind so that a recycled row reports its current position to onClick.
		holder.itemView.setTag(position);
		holder.tv_name.setText(listBeans.get(position).getTitle());
		holder.tv_time.setText(listBeans.get(position).getCreateTime());

		String imgUrl = listBeans.get(position).getPoster();
		// Example: a poster path "/p/1.jpg" becomes the ConfigFile base URL followed by
		// "/p/1.jpg". Paths starting with "http" (including "https") are used unchanged, and a
		// null path goes to Glide as null.
		if(imgUrl != null && !imgUrl.startsWith("http")) {
			imgUrl = ConfigFile.getInstance().getURL() + imgUrl;
		}

		Glide.with(mContext).load(imgUrl).into(holder.iv_training_event);
	}

	@Override
	public int getItemCount() {
		return listBeans.size();
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are dropped.
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v,(int) v.getTag());
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView   iv_training_event;		
		private TextView    tv_name;
		private TextView    tv_time;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_training_event = itemView.findViewById(R.id.iv_training_event);
			tv_name = itemView.findViewById(R.id.tv_name);
			tv_time = itemView.findViewById(R.id.tv_time);

		}

	}

	//define interface
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	//setter
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Appends in order to the held list and then refreshes every row.
	 */
	public void setItemList(List<ReqTrainingEventOk.RowsBean> list){
		for (ReqTrainingEventOk.RowsBean bean : list) {
			listBeans.add(bean);
		}

		notifyDataSetChanged();
	}

	/**
	 * Removes every item from the shared list and refreshes, leaving an empty list.
	 */
	public void clearList(){
		listBeans.clear();
		notifyDataSetChanged();
	}
}
