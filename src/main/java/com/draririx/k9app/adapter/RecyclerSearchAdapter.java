/*
 * Uses the same flattened display model as RecyclerAdapter, but binding goes straight to the
 * activity's initViewModule. mList holds top-level entries, and mDisplayList holds the shown
 * sequence of each entry followed by its children. addPostionBaseStruct and insertBaseStruct
 * change only the display, and the rebuilding methods replace it.
 */
package com.draririx.k9app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.k9app.ui.activities.SearchTypeResultActivity;
import com.draririx.k9app.views.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerSearchAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private List<RecycleBaseStruct> mList;
    private List<RecycleBaseStruct> mDisplayList;
    private SearchTypeResultActivity mActivity;

    public RecyclerSearchAdapter(SearchTypeResultActivity context, List<RecycleBaseStruct> list) {
        mList = list;
        mActivity = context;
        resetDisplayList();
    }

    private void resetDisplayList() {
        if (mList != null){
            mDisplayList = new ArrayList<>();
            for (RecycleBaseStruct item : mList) {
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
            mList.addAll(list);
            resetDisplayList();
            notifyDataSetChanged();
        }
    }



    //单一多条数据加载更多
    public void addPostionBaseStruct(List<RecycleBaseStruct> list) {
        // Appends to the end of the display and notifies just the new range: 10 shown plus 5 new
        // notifies positions 10 to 14.
        if (list != null) {
            int positionSize = mDisplayList.size();
            mDisplayList.addAll(list);
            notifyItemRangeInserted(positionSize, list.size());
        }
    }

    //刷新某一部分(子item)
    public void insertBaseStruct(int viewType, List<RecycleBaseStruct> list) {

            // The list is inserted right after the first entry whose view type matches, in its
            // given order. With no match, nothing changes.
            int index = -1;
            for (int i = 0; i < mDisplayList.size(); i++) {
                RecycleBaseStruct item = mDisplayList.get(i);
                if (item.viewType == viewType) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    mDisplayList.add(index + 1, list.get(i));
                }
                index = index + 1;
                notifyItemRangeInserted(index, list.size());
            }
    }

    //只刷新列表多条数据中某一条
    public void removeResetPartData(int viewType, List<RecycleBaseStruct> list) {
        List<RecycleBaseStruct> tempList = new ArrayList<>();
        for (RecycleBaseStruct item : mDisplayList) {
            if (viewType == item.parentType)
                tempList.add(item);
        }

        // Removal runs over a separate list of matches so the display list is not changed while it
        // is being iterated.
        for (RecycleBaseStruct item : tempList){
            int at = mDisplayList.indexOf(item);
            mDisplayList.remove(at);
            notifyItemRemoved(at);
        }
        // With 10 items left, this marks positions 2 to 9 as changed, so rows that shifted up
        // after the removals are rebound.
        notifyItemRangeChanged(2,mDisplayList.size()-2);//通知第三个位置之后的数据已变化
        insertBaseStruct(viewType, list);
    }

    //修改某一布局
    public void updateBaseStruct(RecycleBaseStruct struct) {
        // Swaps the child list of the first matching top-level entry and rebuilds, which drops
        // items that were only appended to the display.
        if (struct != null) {
            for (RecycleBaseStruct item : mList) {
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
        // Each bind hands the holder's item, its position and the shown entry to the activity,
        // which fills in the row.
        mActivity.initViewModule(holder.getItem(), position, mDisplayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }
}
