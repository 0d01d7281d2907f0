/*
 * Adapter for a growing list of records, each bound to item_my_k9 as source, date and a signed,
 * colored amount; addList appends a page and refreshes the list.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.FansInfoStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * K9币收支记录：来源、时间、带正负号的数额
 */
public class MyK9Adapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<FansInfoStruct> mDatas;

    public MyK9Adapter(Activity activity, List<FansInfoStruct> datas) {
        mActivity = activity;
        // The given list is held by reference, so addList also adds to the caller's list; null
        // becomes an empty list.
        mDatas = datas == null ? new ArrayList<FansInfoStruct>() : datas;
    }

    public void addList(List<FansInfoStruct> datas) {
        // A null page is ignored and no refresh happens.
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_k9, parent, false);
        }
        FansInfoStruct info = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.k9_source)).setText(info.source);
        ((TextView) convertView.findViewById(R.id.k9_date)).setText(info.date);
        TextView amount = (TextView) convertView.findViewById(R.id.k9_amount);
        // The sign comes from plus and a null amount shows as 0: a plus record with "50" gives
        // "+50", a minus record with null gives "-0".
        amount.setText((info.plus ? "+" : "-") + (info.amount == null ? "0" : info.amount));
        amount.setTextColor(info.plus ? 0xFFFF8030 : 0xFF333333);
        return convertView;
    }
}
