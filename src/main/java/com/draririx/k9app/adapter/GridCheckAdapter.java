/*
 * Single-choice adapter that binds each string to a CheckBox in item_grid_check and checks only
 * the row at mSelectPosition, which starts at 0 and is read back through getmSelectPosition.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.draririx.k9app.R;

import java.util.List;

/**
 * 单选网格（举报原因），默认选中第一项
 */
public class GridCheckAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private int mSelectPosition = 0;

    public GridCheckAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_check, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.grid_check_box);
        checkBox.setText(mList.get(position));
        checkBox.setChecked(position == mSelectPosition);
        // A click records the row and calls notifyDataSetChanged so every visible row rebinds;
        // that rebinding overrides the CheckBox's own toggle, so clicking the selected row again
        // leaves it checked. The listener is set on each bind so recycled views report their
        // current position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
