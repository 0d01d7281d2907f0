/*
 * Entry type for the multi-type adapters: its view type picks the layout, and its child list is
 * shown right after it.
 */
package com.draririx.k9app.adapter;

import java.util.List;

/**
 * RecyclerView的list需要继承此类
 */
public class RecycleBaseStruct {
    public int viewType;
    public int parentType;
    public boolean hasLike;
    public int likeCount;//点赞数量
    public List<RecycleBaseStruct> list = null;
    public String mTypeTitle;
    public int position;
    public int keyId;

    public RecycleBaseStruct() {
        parentType = -1;
        mTypeTitle = "";
        list = null;
    }

}
