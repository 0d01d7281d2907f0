/*
 * Routes asynchronous UI messages to request helpers, choosing the branch by the string stored
 * under "ui to presenter" in the message bundle. Each branch casts msg.obj to one bean type,
 * records its id in the shared id field, and calls a helper. The helper stamps a fixed urlCode
 * onto that bean and passes the bean and id to the inherited requestNetworkData. Synchronous
 * messages and responses are not acted on here.
 */
package com.draririx.ancestry.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.app.frame.cld_appframe.interfaces.IView;
import com.draririx.ancestry.beans.AncestryDetailsBean;
import com.draririx.ancestry.beans.DeleteAncestryDetails;
import com.draririx.ancestry.beans.ProgenyDogsInfoBeans;
import com.draririx.ancestry.beans.SearchAncestryBeans;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.netokhttp.IOkNetPack;

public class AncestryDetailsPresenter extends OkBasePresenter{
    /**
     * Holds the id of the most recently dispatched bean; every handled case overwrites it before
     * issuing its request, so it reflects only the last event.
     */
    private String id;


    public AncestryDetailsPresenter(Context context, IView bindingView) {
        super(context, bindingView);
    }

    @Override
    public Object sendSyncMsgPresenter(Message msg) {
        // Returns null for every message; the value read from the bundle does not affect the
        // result.
        Bundle bundle = msg.getData();
        bundle.getString("ui to presenter");
        return null;
    }

    @Override
    public void asyncHandlerUIMsg(Message msg) {
        Bundle bundle = msg.getData();
        String eventType = bundle.getString("ui to presenter");
        // Each case trusts the event name to match the type of msg.obj, and a mismatch throws
        // ClassCastException. If the key is absent, eventType is null and the switch throws
        // NullPointerException. Unknown names reach default and are ignored.
        switch (eventType) {
            case "ancestry_details_1000":
                AncestryDetailsBean ancestryDetailBean = (AncestryDetailsBean) msg.obj;
                id = ancestryDetailBean.id;
                reqAncestry(ancestryDetailBean, id);
                break;
            case "ftym_1000":
                SearchAncestryBeans searchAncestryBeans = (SearchAncestryBeans) msg.obj;
                id = searchAncestryBeans.id;
                // The four search events share one helper and differ only in the code passed: ftym
                // gives 3003, tmyf 3004, tftm 3005 and ttq 3006.
                reqAncestry(searchAncestryBeans,"3003",id);
                break;
            case "tmyf_1000":
                SearchAncestryBeans searchAncestryBean = (SearchAncestryBeans) msg.obj;
                id = searchAncestryBean.id;
                reqAncestry(searchAncestryBean,"3004",id);
                break;
            case "tftm_1000":
                SearchAncestryBeans searchftym = (SearchAncestryBeans) msg.obj;
                id = searchftym.id;
                reqAncestry(searchftym,"3005",id);
                break;
            case "ttq_1000":
                SearchAncestryBeans searchtyqm = (SearchAncestryBeans) msg.obj;
                id = searchtyqm.id;
                reqAncestry(searchtyqm,"3006",id);
                break;
            case "hdq_1000":
                ProgenyDogsInfoBeans searchHdq = (ProgenyDogsInfoBeans) msg.obj;
                id = searchHdq.id;
                getReqAncestry(searchHdq,"3007",id);
                break;
            case "ancestry_delete_1000":
                DeleteAncestryDetails delete_ancestry = (DeleteAncestryDetails) msg.obj;
                id = delete_ancestry.id;
                deleteAncestryDetails(delete_ancestry,id);
                break;
            default:
                break;
        }
    }


    /**
     * Writes urlCode onto the caller's own bean, so that object keeps the code of the last request
     * made with it.
     */
    private void reqAncestry(SearchAncestryBeans searchAncestryBeans, String ancestryDetails, String id) {
        searchAncestryBeans.urlCode = ancestryDetails;
        requestNetworkData(searchAncestryBeans,id);
    }

    /**
     * Same two steps as the search helper, for the progeny bean type; the hdq event uses it with
     * code 3007.
     */
    private void getReqAncestry(ProgenyDogsInfoBeans searchAncestryBeans, String ancestryDetails, String id) {
        searchAncestryBeans.urlCode = ancestryDetails;
        requestNetworkData(searchAncestryBeans,id);
    }


    /**
     * This overload is picked by the bean type rather than by a code argument, and it always sends
     * 3002.
     */
    private void reqAncestry(AncestryDetailsBean ancestryDetailsBean,String id) {
        ancestryDetailsBean.urlCode = "3002";
        requestNetworkData(ancestryDetailsBean,id);
    }

    private void deleteAncestryDetails(DeleteAncestryDetails ancestryDetailsBean,String id) {
        // Deletion always uses code 3009 together with the bean's id.
        ancestryDetailsBean.urlCode = "3009";
        requestNetworkData(ancestryDetailsBean,id);
    }


    @Override
    public boolean responseResultUI(IOkNetPack response, String command) {
        return false;
    }
}
