/*
 * Feeds article entries into a BaseAdapter list, reusing rows through a ViewHolder stored in each
 * row's tag. Each row shows title, category and browse count, and hides the divider above the
 * first row. It picks one of three picture displays: a nine-grid when the article has at least
 * three pictures and its id is not "443", a large single image for id "443", or otherwise a small
 * single image, with no image at all when ivUrl is empty. Images load with Glide through the
 * Fragment when one was given, else through the Context. addList appends more entries and
 * refreshes the list.
 */
package com.draririx.k9app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.views.MyNineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class InfomationAdapter extends BaseAdapter{

    /**
     * Never null after construction; it may be the caller's own list, which addList then grows.
     */
    private List<EncyclInfoStruct> mDatas;
    private Context mContext;
    //通过LayoutInflater获取布局
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; when present, Glide requests are tied to it instead of to the Context.
     */
    private Fragment mFragment;


    public InfomationAdapter(Context context, List<EncyclInfoStruct> data,Fragment Fragment){
        // A null list becomes an empty one, so getCount returns 0 and addList can append.
        if(data == null){
            data = new ArrayList<>();
        }
        mFragment = Fragment;
        mDatas = data;
        mContext = context;

        mLayoutInflater = LayoutInflater.from(context);
    }


    public void addList(List<EncyclInfoStruct> added_list){
        // A null batch is ignored and triggers no refresh.
        if(added_list != null){
            mDatas.addAll(added_list);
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
        // The id is just the position, so it changes whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_info_layout,parent,false);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView)convertView.findViewById(R.id.item_title);
            holder.mTypeTv = (TextView)convertView.findViewById(R.id.item_type);
            holder.mBrowseTv = (TextView)convertView.findViewById(R.id.item_browse);
            holder.mImageVeiw = (ImageView)convertView.findViewById(R.id.item_iv);
            holder.mImageBigView = (ImageView)convertView.findViewById(R.id.item_big_iv);
            holder.myNineGridLayout = (MyNineGridLayout)convertView.findViewById(R.id.layout_nine_grid);
            holder.mLine = (View)convertView.findViewById(R.id.item_info_line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        EncyclInfoStruct encyclInfoStruct = mDatas.get(position);

        // Both branches set the divider because a recycled row keeps the visibility from the
        // position it showed before.
        if(position == 0){
            holder.mLine.setVisibility(View.GONE);
        }else{
            holder.mLine.setVisibility(View.VISIBLE);
        }

        holder.mTitleTv.setText(encyclInfoStruct.title);
        holder.mTypeTv.setText(encyclInfoStruct.typeName);
        holder.mBrowseTv.setText(encyclInfoStruct.browse);

        // Example: id "12" with 3 pictures takes this branch. Id "443" never does, even with many
        // pictures, and falls to the single-image path.
        if(encyclInfoStruct.id != null && !encyclInfoStruct.id.equals("443") &&
                encyclInfoStruct.articlePics != null && encyclInfoStruct.articlePics.size() >= 3)
        {
            // Each branch sets all three picture views, since a recycled row may still show the
            // ones its previous entry used.
            holder.myNineGridLayout.setVisibility(View.VISIBLE);
            holder.mImageVeiw.setVisibility(View.GONE);
            holder.mImageBigView.setVisibility(View.GONE);

            holder.myNineGridLayout.setmIsClickPic(false);
            holder.myNineGridLayout.setIsShowAll(false);
            holder.myNineGridLayout.setmIsMoreNum(false);
            holder.myNineGridLayout.setUrlList(encyclInfoStruct.articlePics);
        }else{
            //设置显示图片
            holder.myNineGridLayout.setVisibility(View.GONE);

            // A null or empty ivUrl hides both single-image views, leaving a text-only row.
            if(encyclInfoStruct.ivUrl == null || encyclInfoStruct.ivUrl.length() < 1)
            {
                holder.mImageVeiw.setVisibility(View.GONE);
                holder.mImageBigView.setVisibility(View.GONE);
            }else{

                if (encyclInfoStruct.id != null && encyclInfoStruct.id.equals("443"))
                {
                    holder.mImageBigView.setVisibility(View.VISIBLE);
                    holder.mImageVeiw.setVisibility(View.GONE);
                }else{
                    holder.mImageVeiw.setVisibility(View.VISIBLE);
                    holder.mImageBigView.setVisibility(View.GONE);
                }
                RequestOptions options = new RequestOptions();
                if(mFragment != null) { //有Fragment时用Fragment加载图片，否则用Context加载
                    if (encyclInfoStruct.id != null && encyclInfoStruct.id.equals("443")){
                        Glide.with(mFragment).load(encyclInfoStruct.ivUrl).into(holder.mImageBigView);
                    }else{
                        Glide.with(mFragment).load(encyclInfoStruct.ivUrl).into(holder.mImageVeiw);
                    }
                }else{
                    if(encyclInfoStruct.id != null && encyclInfoStruct.id.equals("443")){
                        Glide.with(mContext).load(encyclInfoStruct.ivUrl).into(holder.mImageBigView);
                    }else{
                         Glide.with(mContext).load(encyclInfoStruct.ivUrl).into(holder.mImageVeiw);
                    }
                }
            }
        }


        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        //标题
        TextView mTitleTv;
        //分类
        TextView mTypeTv;
        //浏览数
        TextView mBrowseTv;
        TextView mContentTv;
        //显示图片
        ImageView mImageVeiw;
        ImageView mImageBigView;
        MyNineGridLayout myNineGridLayout;

        //分割线
        View  mLine;
    }

}
