/*
 * Lists topic boards, each row showing a board title above a grid of its sub-boards. Every getView
 * call builds a new PostTopicPlateChildAdapter for that row's sub-boards. It also installs a grid
 * click handler that looks up the tapped sub-board through the row position and reports its name
 * and id to onTopicClickListener.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespPostTopicClassifyBean;
import com.draririx.k9community.widget.WrapHeightGridView;

import java.util.List;

public class PostTopicPlateAdapter extends BaseAdapter {

    private Context mContext;
    private List<RespPostTopicClassifyBean.Content> topicBeans;
    /**
     * Holds only the child adapter built by the most recent getView call; each row's grid keeps
     * its own instance.
     */
    PostTopicPlateChildAdapter adapter;
    private onTopicClickListener onTopicClickListener;
    public PostTopicPlateAdapter(Context context, List<RespPostTopicClassifyBean.Content> topicBeans){
        mContext = context;
        this.topicBeans = topicBeans;
    }

    @Override
    public int getCount() {
        return topicBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return topicBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        //优化加载
        if (convertView == null){
            mHolder = new ViewHolder();
            // Inflated with no parent; the title and grid views are cached in the holder kept in
            // the tag.
            convertView = View.inflate(mContext, R.layout.community_item_post_topic_plate,null);
            mHolder.mName = (TextView) convertView.findViewById(R.id.tv_topic_title);
            mHolder.mContent = (WrapHeightGridView)convertView.findViewById(R.id.gridview_topic_item);

            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.mName.setText(topicBeans.get(position).getName());

        // A new child adapter is made on every call, so a recycled row's grid shows the sub-boards
        // of the board it now displays.
        adapter = new PostTopicPlateChildAdapter(mContext,topicBeans.get(position).getSubBoard());
        mHolder.mContent.setAdapter(adapter);

        // The handler is replaced on every bind and captures this call's position, so position2
        // indexes that board's sub-boards. For example, row 1, cell 3 reports
        // topicBeans.get(1).getSubBoard().get(3).
        mHolder.mContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // Grid taps are ignored while no listener is registered.
                if (onTopicClickListener!=null){
                    onTopicClickListener.onTopicClick(topicBeans.get(position).getSubBoard().get(position2).getName(),
                            topicBeans.get(position).getSubBoard().get(position2).getId());
                }
            }
        });
        return convertView;
    }
    class ViewHolder {
        private TextView mName;
        private WrapHeightGridView mContent;
    }

    public void setOnTopicClickListener(PostTopicPlateAdapter.onTopicClickListener listener){
        this.onTopicClickListener = listener;
    }

    public interface onTopicClickListener{
        void onTopicClick(String topic,int topicId);
    }
}
