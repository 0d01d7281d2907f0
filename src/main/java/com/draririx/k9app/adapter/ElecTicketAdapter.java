/*
 * RecyclerView adapter for a list of electronic tickets, showing each ticket's name, validity
 * range and a background that depends on its status. The adapter itself is the click listener for
 * every row: onBindViewHolder stores the row's position in its tag, and onClick reads it back for
 * the registered OnItemClickListener. setItemList appends to the list given to the constructor and
 * clearList empties it, each followed by a full refresh.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReqElecTicketBeanOk;

import java.util.List;

public class ElecTicketAdapter extends RecyclerView.Adapter<ElecTicketAdapter.ViewHolder>  implements View.OnClickListener{
    private List<ReqElecTicketBeanOk.RowsBean> listBeans;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ElecTicketAdapter(List<ReqElecTicketBeanOk.RowsBean> list,Context mContext){
        this.listBeans=list;
        this.mContext=mContext;
    }

    @Override
    public ElecTicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.elec_ticket_item,parent,false);
        ViewHolder vh=new ViewHolder(v);
        // One listener is shared by all rows, so the tapped item is known only through the tag set
        // in onBindViewHolder.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Refreshed on every bind so the tag follows the item the recycled row now shows.
        holder.itemView.setTag(position);
        ReqElecTicketBeanOk.RowsBean rowsBean = listBeans.get(position);
        holder.tv_name.setText(rowsBean.getEticketName());
        // The range is shown only when both dates are present; for example, A and B give "A至B".
        // Otherwise the text is cleared so a recycled row drops the old range.
        if(rowsBean.getValidDate()!=null&&rowsBean.getInvalidDate()!=null){
            holder.tv_time.setText(rowsBean.getValidDate()+"至"+rowsBean.getInvalidDate());
        }else{
            holder.tv_time.setText("");
        }
        // Status 2 gets the effective background with dark text. Statuses 1, 3, 4 and 0 get the
        // cancelled, expired, used and to-be-paid backgrounds with grey text.
        if(rowsBean.getStatus()==2){
            holder.ticket_bg.setBackgroundResource(R.mipmap.effective);
            holder.tv_name.setTextColor(Color.parseColor("#333333"));
        }else if(rowsBean.getStatus()==1){
            holder.ticket_bg.setBackgroundResource(R.mipmap.cancelled);
            holder.tv_name.setTextColor(Color.parseColor("#999999"));
        }else if(rowsBean.getStatus()==3){

            holder.ticket_bg.setBackgroundResource(R.mipmap.expired);
            holder.tv_name.setTextColor(Color.parseColor("#999999"));
        }else if(rowsBean.getStatus()==4){

            holder.ticket_bg.setBackgroundResource(R.mipmap.alreadyused);
            holder.tv_name.setTextColor(Color.parseColor("#999999"));
        }else if(rowsBean.getStatus()==0){

            holder.ticket_bg.setBackgroundResource(R.mipmap.tobepaid);
            holder.tv_name.setTextColor(Color.parseColor("#999999"));
        }
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class ViewHolder  extends RecyclerView.ViewHolder{
        private TextView  tv_name,tv_time;
        private View ticket_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            ticket_bg=itemView.findViewById(R.id.ticket_bg);
            tv_name=itemView.findViewById(R.id.tv_ticket_name);
            tv_time=itemView.findViewById(R.id.tv_ticket_time);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that happen before a listener is registered are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public interface  OnItemClickListener{
        void onItemClick(View view,int prostion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemOnClickListener){
        this.mOnItemClickListener=onItemOnClickListener;
    }

    public void setItemList(List<ReqElecTicketBeanOk.RowsBean> listRow){
        // Appends onto the constructor's list, so that list must be modifiable.
        for (ReqElecTicketBeanOk.RowsBean bean: listRow) {
            listBeans.add(bean);
        }
        notifyDataSetChanged();
    }

    public void  clearList(){
        listBeans.clear();
        notifyDataSetChanged();
    }
}
