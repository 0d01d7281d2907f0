/*
 * Adapter that binds each HeaderViewBean to a recycled item_grid_function view, setting its icon
 * resource and name; the grid shows as many entries as the list holds.
 */
package com.draririx.k9app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.HeaderViewBean;

import java.util.ArrayList;

/**
 * 首页功能入口（图标 + 名称）
 */
public class GridViewAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<HeaderViewBean> mList;
    private final int mType;

    public GridViewAdapter(Activity activity, ArrayList<HeaderViewBean> list, int type) {
        mActivity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
        // list is kept as given, not copied.
        mList = list == null ? new ArrayList<HeaderViewBean>() : list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only when no recycled view is offered; both fields are rebound on
        // every call so reused views show the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_grid_function, parent, false);
        }
        HeaderViewBean bean = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.grid_function_icon)).setImageResource(bean.iconRes);
        ((TextView) convertView.findViewById(R.id.grid_function_name)).setText(bean.name);
        return convertView;
    }
}
