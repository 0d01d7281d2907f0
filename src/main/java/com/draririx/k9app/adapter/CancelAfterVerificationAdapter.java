/*
 * RecyclerView adapter that shows each string of the given list as one row of text. The list is
 * held as passed, so its size and contents are read again on every count and bind. The context is
 * stored, but the row inflater is taken from the parent.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

import java.util.List;

public class CancelAfterVerificationAdapter extends RecyclerView.Adapter<CancelAfterVerificationAdapter.ViewHolder> {
    private List<String> listBeans;
    private Context mContext;

    public CancelAfterVerificationAdapter(List<String> list,Context mContext){
        this.listBeans=list;
        this.mContext=mContext;
    }

    @Override
    public CancelAfterVerificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false applies the RecyclerView's
        // layout parameters. Attaching the row is left to the RecyclerView.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verification_list,parent,false);
        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.itemView.setTag(position);
        holder.tv_text.setText(listBeans.get(position));
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class ViewHolder  extends RecyclerView.ViewHolder{
        private TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_text=itemView.findViewById(R.id.tv_text);
        }
    }

}
