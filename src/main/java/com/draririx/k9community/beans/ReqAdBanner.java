/*
 * Builds the JSON body for the advert_1000 request, a paged query with sort options, and turns the
 * reply into a RespAdBanner. The caller sets page, pageSize, emptySorts, example and sorts. The
 * network layer then reads getRequestPack and getContentType and passes the raw reply to
 * parseResponseUnpack, which stores it in the public response field. No Authorization header is
 * added here, and isAccessToken is always false.
 */
package com.draririx.k9community.beans;

import android.util.Log;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.k9community.respbeans.RespAdBanner;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReqAdBanner extends OkNetPack {
    /**
     * Static, so Gson never writes it into the body.
     */
    public static final String REQUESTID = "advert_1000";
    private boolean emptySorts;

    public void setEmptySorts(boolean emptySorts) {
        this.emptySorts = emptySorts;
    }

    public boolean getEmptySorts() {
        return emptySorts;
    }

    private Example example;

    public void setExample(Example example) {
        this.example = example;
    }

    public Example getExample() {
        return example;
    }

    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    private int pageSize;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    private Sorts sorts;

    public void setSorts(Sorts sorts) {
        this.sorts = sorts;
    }

    public Sorts getSorts() {
        return sorts;
    }

    public static class Sorts {

        private String createTime;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

    }

    /**
     * Has no fields, so a set Example serializes as {} and adds "example":{} to the body, while a
     * null one is left out.
     */
    public static class Example {

    }

    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Serializing a fresh copy keeps this object's response field out of the JSON, because the
        // copy's response is null and Gson omits nulls. Primitive fields always appear, so an
        // unset page is sent as "page":0.
        ReqAdBanner mReqAdBanner = new ReqAdBanner();
        if (sorts != null) {
            sorts.setCreateTime(sorts.createTime);
        }
        mReqAdBanner.setEmptySorts(emptySorts);
        mReqAdBanner.setExample(example);
        mReqAdBanner.setPage(page);
        mReqAdBanner.setPageSize(pageSize);
        mReqAdBanner.setSorts(sorts);

        return gson.toJson(mReqAdBanner);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public RespAdBanner response;

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String jsonString, String requestId, int requestCode) {
        // Logs every reply before the id check, including replies meant for other request ids.
        Log.d("advert", jsonString);
        if (this.requestId.equals(requestId)) {
            response = new RespAdBanner();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Gson returns null for an empty body, and the next check turns that into an empty
            // RespAdBanner.
            response = gson.fromJson(jsonString, RespAdBanner.class);
            if (response == null) {
                response = new RespAdBanner();
            }
        }
    }

}
