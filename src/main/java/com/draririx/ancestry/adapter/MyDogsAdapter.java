/*
 * Shows a list of ReqDogsListOk rows using the same row layout as the ancestry list: name, sex
 * label with icon, owner, certificate, birthday and a Glide-loaded photo. It also shows or hides a
 * status image from each row's audit status. Views are cached in a holder stored in the row's tag,
 * and the caller's list stays the backing data, grown by addItem. Like the ancestry adapter, it
 * can switch off selection for every row, and this cannot be undone.
 */
package com.draririx.ancestry.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.ancestry.R;
import com.draririx.ancestry.beans.ReqDogsListOk;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class MyDogsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReqDogsListOk.Rows> ancestrys = new ArrayList<>();
    /**
     * isEnabled returns this for every position; only disableAllItemChoser changes it, and only to
     * false.
     */
    boolean isAllItemEnable = true; //加入标志，规定ListView的所有项的状态

    public MyDogsAdapter(Context mContext, List<ReqDogsListOk.Rows> ancestrys) {
        super();
        this.mContext = mContext;
        // The list passed in stays shared with the caller and must be non-null, because getCount
        // calls size on it directly.
        this.ancestrys = ancestrys;
    }


    @Override
    public int getCount() {
        return ancestrys.size();
    }


    @Override
    public Object getItem(int position) {
        // There is no bounds check here, so an out-of-range position fails in the list's get.
        return ancestrys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its seven views are looked up once; a recycled row takes them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ancestry_list_item, null);
            holder.iv_dog_pic = (ImageView) convertView.findViewById(R.id.iv_dog_pic);
            holder.tv_dogname = (TextView) convertView.findViewById(R.id.tv_dogname);
            holder.tv_dog_sex = (TextView) convertView.findViewById(R.id.tv_dog_sex);
            holder.tv_dog_owner = (TextView) convertView.findViewById(R.id.tv_dog_owner);
            holder.tv_certificate = (TextView) convertView.findViewById(R.id.tv_certificate);
            holder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_dogname.setText(ancestrys.get(position).dogName);
        // The "" prefix compares sex as text, so a number or a string "1" both match; any other
        // value, null included, leaves the label and icon from the view's earlier use.
        if ("1".equals("" + ancestrys.get(position).sex)) {
            holder.tv_dog_sex.setText("公");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.father);
            holder.tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if ("0".equals("" + ancestrys.get(position).sex)) {
            holder.tv_dog_sex.setText("母");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ancestry_mother);
            holder.tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Both branches set visibility, so a recycled row never keeps the status image of its
        // previous item; e.g. auditStatus 0 shows iv_status and 1 hides it.
        if (ancestrys.get(position).auditStatus == 0) {
            holder.iv_status.setVisibility(View.VISIBLE);
        }else {
            holder.iv_status.setVisibility(View.GONE);

        }
        holder.tv_dog_owner.setText(ancestrys.get(position).dogOwner);
        holder.tv_certificate.setText(ancestrys.get(position).certificate);
        holder.tv_birthday.setText(ancestrys.get(position).birthday);
        RequestOptions options = new RequestOptions();
        // The base URL from ConfigFile is joined to the photo path as is, and the placeholder
        // shows while the image loads.
        Glide.with(mContext).applyDefaultRequestOptions(options.placeholder(R.mipmap.ancestry_icon_dogs))
                .load(ConfigFile.getInstance().getURL() + ancestrys.get(position).photo)
                .into(holder.iv_dog_pic);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return isAllItemEnable;
    }

    public void disableAllItemChoser() {
        isAllItemEnable = false;
        // Refreshing makes the list ask isEnabled again, so rows already shown are disabled at
        // once.
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView iv_dog_pic;
        private TextView tv_dogname;
        private TextView tv_dog_sex;
        private TextView tv_dog_owner;
        private TextView tv_certificate;
        private TextView tv_birthday;
        private ImageView iv_status;
    }

    public void addItem(List<ReqDogsListOk.Rows> ancestryListBean) {
        // A null list is ignored without a refresh; otherwise items are appended in order and the
        // list redraws once.
        if (ancestryListBean != null) {
            for (ReqDogsListOk.Rows item : ancestryListBean) {
                this.ancestrys.add(item);
            }
            notifyDataSetChanged();
        }
    }
}
