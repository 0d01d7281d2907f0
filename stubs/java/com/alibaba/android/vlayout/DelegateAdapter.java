/*
 * Lays sections out with a plain GridLayoutManager and adds each section's insets through an item
 * decoration. The span count is the least common multiple of the sections' span counts. In
 * vlayout, VirtualLayoutManager is not a GridLayoutManager and lays each section out itself from
 * its LayoutHelper, so item sizes and spacing here need not match the library's.
 */
package com.alibaba.android.vlayout;

// Stand-in for the vlayout library (not served by any registry): written from this app's calls.

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its sub-adapters one after another in one RecyclerView. Positions are handed to each
 * sub-adapter counted from the start of its own section, and its view types are mapped to types of
 * their own. Any change a sub-adapter announces redraws the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager mLayoutManager;
    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    private final Map<Long, Integer> mTypeIds = new HashMap<>();
    private final List<int[]> mTypes = new ArrayList<>(); // global type -> {section, sub type}
    private int mTotalSpans = 1;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    private final RecyclerView.ItemDecoration mSpacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int s = position < 0 ? -1 : sectionOf(position);
            if (s < 0) {
                return;
            }
            LayoutHelper h = mHelpers.get(s);
            int n = h.getSpanCount();
            int local = position - startOf(s);
            int count = mAdapters.get(s).getItemCount();
            int first = local % n;
            int last = expanded(h, local, count) ? n - 1 : first;
            int sum = h.mLeft + h.mRight;
            outRect.left = h.mLeft - first * sum / n;
            outRect.right = (last + 1) * sum / n - h.mLeft;
            outRect.top = local < n ? h.mTop : 0;
            outRect.bottom = local >= (count - 1) / n * n ? h.mBottom : 0;
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int s = sectionOf(position);
                if (s < 0) {
                    return mTotalSpans;
                }
                LayoutHelper h = mHelpers.get(s);
                int n = h.getSpanCount();
                int unit = mTotalSpans / n;
                int count = mAdapters.get(s).getItemCount();
                return expanded(h, position - startOf(s), count) ? mTotalSpans - (count % n - 1) * unit : unit;
            }
        });
    }

    /** Whether the item is the last of a short last row that auto-expand stretches. */
    private static boolean expanded(LayoutHelper h, int local, int count) {
        int n = h.getSpanCount();
        return n > 1 && h.isAutoExpand() && count % n != 0 && local == count - 1;
    }

    public void setAdapters(List<Adapter> adapters) {
        for (Adapter a : mAdapters) {
            a.unregisterAdapterDataObserver(mObserver);
        }
        mAdapters.clear();
        mHelpers.clear();
        mTypeIds.clear();
        mTypes.clear();
        mTotalSpans = 1;
        if (adapters != null) {
            for (Adapter a : adapters) {
                LayoutHelper h = a.onCreateLayoutHelper();
                mAdapters.add(a);
                mHelpers.add(h);
                mTotalSpans = lcm(mTotalSpans, h.getSpanCount());
                a.registerAdapterDataObserver(mObserver);
            }
        }
        mLayoutManager.setSpanCount(mTotalSpans);
        notifyDataSetChanged();
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    private int sectionOf(int position) {
        for (int i = 0; i < mAdapters.size(); i++) {
            int n = mAdapters.get(i).getItemCount();
            if (position < n) {
                return i;
            }
            position -= n;
        }
        return -1;
    }

    private int startOf(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += mAdapters.get(i).getItemCount();
        }
        return start;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addItemDecoration(mSpacing);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(mSpacing);
    }

    @Override
    public int getItemViewType(int position) {
        int s = sectionOf(position);
        int subType = mAdapters.get(s).getItemViewType(position - startOf(s));
        long key = ((long) s << 32) | (subType & 0xffffffffL);
        Integer type = mTypeIds.get(key);
        if (type == null) {
            type = mTypes.size();
            mTypeIds.put(key, type);
            mTypes.add(new int[]{s, subType});
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] t = mTypes.get(viewType);
        return mAdapters.get(t[0]).onCreateViewHolder(parent, t[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int s = sectionOf(position);
        mAdapters.get(s).onBindViewHolder(holder, position - startOf(s));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int s = sectionOf(position);
        mAdapters.get(s).onBindViewHolder(holder, position - startOf(s), payloads);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : mAdapters) {
            count += a.getItemCount();
        }
        return count;
    }

    /** A section of the list; its LayoutHelper says how the section is laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
