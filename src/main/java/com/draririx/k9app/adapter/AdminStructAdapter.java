/*
 * ListView adapter that shows organisation entries, each with a name, number, position,
 * description and icon. The list passed in is held directly; getCount, getItem and getView all
 * index into it, and getItemId returns the position. Rows are recycled through a ViewHolder kept
 * in the view's tag, so every field is rewritten on each bind.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReqAdminOk;

import java.util.List;

public class AdminStructAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReqAdminOk.OrgInfo>adminStructs;

    public AdminStructAdapter(Context mContext, List<ReqAdminOk.OrgInfo> adminStructs) {
        this.mContext = mContext;
        this.adminStructs = adminStructs;
    }

    @Override
    public int getCount() {
        return adminStructs .size();
    }

    @Override
    public Object getItem(int position) {
        return adminStructs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // A new row is built only when no recycled view is offered. Its child views are looked
            // up once and cached in the holder.
            convertView= View.inflate(mContext, R.layout.item_admin_struct,null) ;
            viewHolder.mName=convertView.findViewById(R.id.tv_name);
            viewHolder.mAddr=convertView.findViewById(R.id.tv_addr);
            viewHolder.mDetail=convertView.findViewById(R.id.tv_detail);
            viewHolder.mNum=convertView.findViewById(R.id.tv_num);
            viewHolder.mIcon=convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Each text field is set on every bind, so a recycled row never shows the previous entry's
        // values.
        viewHolder.mName.setText(adminStructs.get(position).orgname);
        viewHolder.mNum.setText(adminStructs.get(position).orgnum);
        viewHolder.mAddr.setText(adminStructs.get(position).orgposition);
        viewHolder.mDetail.setText(adminStructs.get(position).orgcontent);
        RequestOptions requestOptions=new RequestOptions();
        // Glide loads orgicon into the recycled image view. A new load on the same view replaces
        // the earlier request for it.
        Glide.with(mContext).load(adminStructs.get(position).orgicon).into(viewHolder.mIcon);

        return convertView;
    }

    class ViewHolder{
        private TextView mName;
        private TextView mAddr;
        private TextView mNum;
        private TextView mDetail;
        private ImageView mIcon;
    }

}
