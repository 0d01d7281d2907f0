/*
 * Lists topics as rows with a name, a post count and an icon, built on BaseLoadAdapter. The base
 * class supplies the list field, and this class overrides its row-creation, row-binding and
 * load-more hooks. Row taps report the row index through OnItemClickListener. The load-more hook
 * is forwarded to LoadMoreListener when one is held.
 */
package com.draririx.k9community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9community.R;
import com.draririx.k9community.respbeans.RespTopicBean;

import java.util.List;

/**
 *
 * 分类列表
 *
 */
public class ClassifyListAdapter extends BaseLoadAdapter<RespTopicBean.Content> implements View.OnClickListener {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private LoadMoreListener mListener;


    public ClassifyListAdapter(Context context,List<RespTopicBean.Content> list){
        mContext = context;
        // list is inherited from BaseLoadAdapter; the caller's list is kept rather than a copy.
        this.list = list;
    }

    @Override
    protected RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_item_classify_list, parent, false);
        view.setOnClickListener(this);
        return new ClassifyListHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(i);
        ((ClassifyListHolder) viewHolder).tv_name.setText(list.get(i).getName());
        ((ClassifyListHolder) viewHolder).tv_num.setText(list.get(i).getPosts()+"");

        // DATA caches the downloaded source data on disk, and the bundled mipmap is shown if the
        // load fails.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.community_classification2);
        // The icon field is a path joined to the base URL from ConfigFile to form the address
        // Glide loads.
        Glide.with(mContext).load(ConfigFile.getInstance().getURL()+list.get(i).getIcon()).apply(requestOptions).into(((ClassifyListHolder) viewHolder).iv_goods);

    }

    @Override
    protected void LoadingMore() {
        // Does nothing when no LoadMoreListener is held.
        if (mListener!=null){
            mListener.loadMoreData();
        }
    }
    class ClassifyListHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_num;
        ImageView iv_goods;
        public ClassifyListHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_goods = itemView.findViewById(R.id.iv_goods);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // The position comes from the tag set in onBindItemViewHolder.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());

        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public interface LoadMoreListener{
        public void loadMoreData();
    }
}
