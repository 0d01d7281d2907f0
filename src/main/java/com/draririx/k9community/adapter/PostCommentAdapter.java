/*
 * Supplies a list widget with short comment lines, each shown as the author's name followed by a
 * colon, then the comment text. It uses the convertView and tag pattern, so the two TextViews are
 * looked up only when a row view is first inflated.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespPostingModelBean;

import java.util.ArrayList;
import java.util.List;

public class PostCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<RespPostingModelBean.CommentList> commentLists = new ArrayList<>();

    public PostCommentAdapter(Context context,List<RespPostingModelBean.CommentList> commentLists){
        mContext = context;
        this.commentLists = commentLists;
    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return commentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with no parent, and the holder is stored as the view's tag for reuse.
            convertView = View.inflate(mContext, R.layout.community_comment_item,null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_content = convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The colon is appended here, so a member name "admin" renders as "admin:".
        viewHolder.tv_name.setText(commentLists.get(position).getMemberName()+":");
        viewHolder.tv_content.setText(commentLists.get(position).getComment());

        return convertView;
    }


    class ViewHolder{
        private TextView tv_name,tv_content;
    }
}
