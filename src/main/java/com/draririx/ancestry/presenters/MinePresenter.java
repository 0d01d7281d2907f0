/*
 * Handles the single UI event user_dogs_list_1000. It casts msg.obj to the list request bean, sets
 * its urlCode to 1078, and passes it with a memberId query fragment to the inherited
 * requestNetworkData. Other events, synchronous messages and responses are not acted on.
 */
package com.draririx.ancestry.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.ancestry.beans.ReqDogsListOk;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class MinePresenter extends OkBasePresenter{

    /**
     * Keeps the same context that is handed to the superclass constructor.
     */
    private Context mContext;

    public MinePresenter(Context context, IView bindingView) {
        super(context, bindingView);
        mContext = context;
    }

    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        bundle.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bundle = msg.getData();
        String eventType = bundle.getString("ui to presenter");
        // A missing bundle entry leaves eventType null and makes the switch throw
        // NullPointerException.
        switch (eventType) {
            case "user_dogs_list_1000":
                ReqDogsListOk reqDogsListOk = (ReqDogsListOk) msg.obj;
                reqUserDogs(reqDogsListOk);
                break;

            default:
                break;
        }
    }

    private void reqUserDogs(ReqDogsListOk reqDogsListOk) {
        reqDogsListOk.urlCode = "1078";
        // The fragment is plain concatenation, so memberId 7 gives "memberId=7".
        requestNetworkData(reqDogsListOk,"memberId="+reqDogsListOk.memberId);
    }

    @Override
    public boolean responseResultUI(IOkNetPack response, String command) {
        return false;
    }

}
