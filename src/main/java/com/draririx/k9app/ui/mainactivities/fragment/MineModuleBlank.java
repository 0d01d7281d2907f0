/*
 * Holds one list-row struct for a blank module and builds outgoing presenter messages.
 * getSendMessage wraps a request pack in a Message and stores its request id under "ui to
 * presenter".
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.os.Bundle;
import android.os.Message;

import com.draririx.k9app.R;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.netokhttp.IOkNetPack;

/**
 * @explain 我的 界面
 */
public class MineModuleBlank {
    RecycleBaseStruct mineBlank = null;

    public MineModuleBlank(){
        mineBlank = new RecycleBaseStruct();
    }
    public Message getSendMessage(IOkNetPack obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        Bundle mBundle = new Bundle();
        mBundle.putString("ui to presenter", obj.getRequestId());
        msg.setData(mBundle);
        return msg;
    }
    public RecycleBaseStruct getRecycleStruct(){
        // The view type is the layout resource id itself, reassigned on every call.
        mineBlank.viewType = getLayoutType();
        return mineBlank;
    }
    public int getLayoutType() {
        return R.layout.fragment_mine_moduleblank;
    }

}
