/*
 * Dispatches two UI events, selected by the "ui to presenter" bundle string, to request helpers. A
 * search is sent with code 3001 and no id. An atlas lookup is sent with code 3008 and a
 * path-and-query string built from the node. Both helpers set urlCode on the bean from msg.obj
 * before calling the inherited requestNetworkData.
 */
package com.draririx.ancestry.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.ancestry.beans.ReqAtlasNode;
import com.draririx.ancestry.beans.SearchAncestryBeans;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class AncestryPresenter extends OkBasePresenter{
    public AncestryPresenter(Context context, IView bindingView) {
        super(context, bindingView);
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
        // A null eventType makes this switch throw NullPointerException; unrecognised names fall
        // to default and do nothing.
        switch (eventType) {
            case "ancestry_1000":
                SearchAncestryBeans searchAncestryBeans = (SearchAncestryBeans) msg.obj;
                reqAncestry(searchAncestryBeans);
                break;
            case "Atlas_001":
                ReqAtlasNode reqAtlasNode = (ReqAtlasNode) msg.obj;
                reqAtlas(reqAtlasNode);
                break;
            default:
                break;
        }
    }


    private void reqAncestry(SearchAncestryBeans searchAncestryBeans) {
        searchAncestryBeans.urlCode = "3001";
        // The search passes null as its second argument, unlike the atlas request.
        requestNetworkData(searchAncestryBeans,null);
    }

    private void reqAtlas(ReqAtlasNode reqAtlasNode){
        reqAtlasNode.urlCode = "3008";
        // The argument is built by plain concatenation, so id 12 with generations 4 gives
        // "12?generations=4", and a null id becomes the text "null".
        requestNetworkData(reqAtlasNode,reqAtlasNode.id+"?generations="+reqAtlasNode.generations);
    }

    @Override
    public boolean responseResultUI(IOkNetPack response, String command) {
        return false;
    }
}
