/*
 * Supplies the sub-board cells of one board's grid, each a single name label, using the
 * convertView and tagged-holder pattern.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespPostTopicClassifyBean;

import java.util.List;

public class PostTopicPlateChildAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The sub-board list passed in by PostTopicPlateAdapter, read directly for the count, the
     * items and the names.
     */
    private List<RespPostTopicClassifyBean.SubBoard> classfyDetalis;

    public PostTopicPlateChildAdapter(Context context, List<RespPostTopicClassifyBean.SubBoard> classfyDetalis){
        mContext = context;
        this.classfyDetalis = classfyDetalis;
    }

    @Override
    public int getCount() {
        return classfyDetalis.size();
    }

    @Override
    public Object getItem(int position) {
        return classfyDetalis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id; the parent's click handler also looks up sub-boards
        // by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Ends up holding either the newly inflated view or the recycled convertView, and is what
        // getView returns.
        View view = null;
        if (convertView == null){
            mHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.community_item_post_topic_plate_child,null);
            mHolder.mName = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        mHolder.mName.setText(classfyDetalis.get(position).getName());

        return view;
    }
    class ViewHolder {
        private TextView mName;
    }
}
