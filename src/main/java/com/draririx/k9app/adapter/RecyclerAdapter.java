/*
 * Drives a multi-type RecyclerView from two lists. mtempList holds the top-level entries, and
 * mDisplayList is the flat sequence actually shown, built by resetDisplayList with each entry
 * followed by its children. Methods that rebuild from mtempList reset the whole display. The
 * load-more and insert methods change only mDisplayList and notify the exact range, so anything
 * added that way is lost at the next rebuild. Holders come from RecyclerHolder by view type, and
 * binding is handed to the RecyclerBindListener.
 */
package com.draririx.k9app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.beans.PostingStruct;
import com.draririx.k9app.ui.activities.SearchTypeResultActivity;
import com.draririx.k9app.views.RecyclerBindListener;
import com.draririx.k9app.views.RecyclerHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 适配器
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private List<RecycleBaseStruct> mDisplayList;//需要生成的数据
    private List<RecycleBaseStruct> mtempList;
    private RecyclerBindListener mBindListener;
    private SearchTypeResultActivity mSearchActivity = null;

    public RecyclerAdapter(List<RecycleBaseStruct> list, RecyclerBindListener listener) {
        mtempList = list;
        mBindListener = listener;
        resetDisplayList();
    }

    /**
     * Flattens one level: entry A with children a1 and a2, then entry B with none, gives A, a1,
     * a2, B. Children's own lists are not expanded. A null source leaves the previous display list
     * in place.
     */
    private void resetDisplayList() {
        if (mtempList != null){
            mDisplayList = new ArrayList<>();
            for (RecycleBaseStruct item : mtempList) {
                mDisplayList.add(item);
                if (item.list != null) {
                    for (RecycleBaseStruct smallItem : item.list) {
                        mDisplayList.add(smallItem);
                    }
                }
            }
        }
    }

    //刷新某一个模块
    public void notifyItemRefresh(int position) {
        notifyItemChanged(position);
    }

    //列表数据第一次加载
    public void addBaseStruct(List<RecycleBaseStruct> list) {
        if (list != null) {
            mtempList.addAll(list);
            resetDisplayList();
            notifyDataSetChanged();
        }
    }

    public void removeLastItem(RecycleBaseStruct _item){
        if (mDisplayList != null) {
            mDisplayList.remove(_item);
            notifyDataSetChanged();
        }
    }

    public void addLastItem(RecycleBaseStruct _item){
        // Skips the add when the last shown item already equals the new one, so repeated calls
        // append it only once.
        if (mDisplayList != null && (mDisplayList.isEmpty() || !mDisplayList.get(mDisplayList.size() - 1).equals(_item))) {
            mDisplayList.add(_item);
            notifyDataSetChanged();
        }
    }

    //重置全部列表数据
    public void resetAllBaseStruct(List<RecycleBaseStruct> list) {
        if (list != null) {
            mtempList.clear();
            mtempList.addAll(list);
            resetDisplayList();
            notifyDataSetChanged();
        }
    }

    //单一多条数据加载更多,帖子动态
    public void addPostionBaseStruct(List<PostingStruct> list) {
        if (list != null) {
            int positionSize = mDisplayList.size();
            mDisplayList.addAll(list);
            notifyItemRangeInserted(positionSize, list.size());
        }
    }

    //单一多条数据加载更多,帖子动态
    public void addPostionSearchBaseStruct(List<RecycleBaseStruct> list) {
        if (list != null) {
            int positionSize = mDisplayList.size();
            mDisplayList.addAll(list);
            notifyItemRangeInserted(positionSize, list.size());
        }
    }

    //批量多条数据加载更多
    public void addBaseStruct(Collection<? extends RecycleBaseStruct> list) {
        if (list != null) {
            int positionSize = mDisplayList.size();
            mDisplayList.addAll(list);
            notifyItemRangeInserted(positionSize, list.size());
        }
    }

    //刷新某一部分(子item)
    public void insertBaseStruct(int viewType, List<RecycleBaseStruct> list) {
        if (list != null) {
            int index = -1;
            // Only the first shown entry with the given view type serves as the anchor. With no
            // match, nothing is inserted or notified.
            for (int i = 0; i < mDisplayList.size(); i++) {
                RecycleBaseStruct item = mDisplayList.get(i);
                if (item.viewType == viewType) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                // Inserting backwards, each time at index + 1, keeps the given order. With the
                // anchor at 3 and the list x, y: y goes to 4, then x goes to 4, leaving x at 4 and
                // y at 5. The notified range then starts at 4 with count 2.
                for (int i = list.size() - 1; i >= 0; i--) {
                    mDisplayList.add(index + 1, list.get(i));
                }
                index = index + 1;
                notifyItemRangeInserted(index, list.size());
            }
        }
    }

    //只刷新列表多条数据中某一条
    public void removeResetPartData(int viewType, List<RecycleBaseStruct> list) {
        // Matches are collected first because removing from mDisplayList inside a for-each over it
        // would throw ConcurrentModificationException. Each removal is notified at its current
        // index, then the new children go in after the same anchor.
        List<RecycleBaseStruct> tempList = new ArrayList<>();
        for (RecycleBaseStruct item : mDisplayList) {
            if (viewType == item.parentType)
                tempList.add(item);
        }

        for (RecycleBaseStruct item : tempList){
            int at = mDisplayList.indexOf(item);
            mDisplayList.remove(at);
            notifyItemRemoved(at);
        }

        insertBaseStruct(viewType, list);
    }

    //修改某一布局
    public void updateBaseStruct(RecycleBaseStruct struct) {
        if (struct != null) {
            // Replaces the child list of the first top-level entry with the same view type, then
            // rebuilds the whole display.
            for (RecycleBaseStruct item : mtempList) {
                if (struct.viewType == item.viewType) {
                    item.list = struct.list;
                    break;
                }
            }
            resetDisplayList();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDisplayList.get(position).viewType;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerHolder.get(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // The listener receives holder.getItem(), the position and the shown entry, and only for
        // positions inside the display list.
        if (position < mDisplayList.size())
            mBindListener.initViewModule(holder.getItem(), position, mDisplayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }
}
