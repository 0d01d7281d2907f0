/*
 * Feeds a list widget from a list of reply records, showing each row as a name followed by a
 * colon, plus the reply content. Row views are inflated once and then recycled. The two text views
 * are cached in a holder stored as the view's tag, so later binds skip the lookups.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.beans.ReplyStruct;

import java.util.ArrayList;
import java.util.List;

public class FirstCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReplyStruct> commentLists = new ArrayList<>();
    public FirstCommentAdapter(Context context,List<ReplyStruct> data){
        this.mContext=context;
        // The caller's list is held by reference, so changes the caller makes show up once the
        // host list refreshes.
        this.commentLists=data;
    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int i) {
        return commentLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A null view means nothing can be recycled, so a row is inflated and its holder is
        // attached as the tag; otherwise the cached holder is read back from the tag.
        if(view==null){
            holder=new ViewHolder();
            view=View.inflate(mContext, R.layout.app_community_comment_item,null);
            holder.tv_name=view.findViewById(R.id.tv_name);
            holder.tv_content=view.findViewById(R.id.tv_content);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        // A reply name "abc" renders as "abc:".
        holder.tv_name.setText(commentLists.get(i).replyName+":");
        holder.tv_content.setText(commentLists.get(i).replyContent);
        return view;
    }

    class ViewHolder{
        private TextView tv_name;
        private TextView tv_content;
    }
}
