/*
 * RecyclerView adapter that lists bank names and reports the one that was tapped. setDatas swaps
 * in the caller's list and refreshes everything. Each bind attaches a click listener to the name,
 * which hands that row's string to the MyListener given at construction.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBankAdapter extends RecyclerView.Adapter<BottomBankAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setDatas is called.
     */
    private List<String> datas=new ArrayList<>();
    private MyListener myListener;


    public BottomBankAdapter(Context context, MyListener listener) {
        this.context=context;
        this.myListener=listener;
    }

    public void setDatas(List<String> listDatas) {
       this.datas=listDatas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_bank,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bank_name.setText(datas.get(position));
        // A fresh listener is set on every bind and replaces the one from the row's previous item.
        // As a result, position refers to the item the row currently shows.
        holder.bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.getData(datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder  extends RecyclerView.ViewHolder{
        TextView bank_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            bank_name=itemView.findViewById(R.id.bank_name);
        }
    }

    public interface MyListener {
        public void getData(String bankName);
    }
}
