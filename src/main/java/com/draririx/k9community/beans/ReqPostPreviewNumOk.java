/*
 * Sends a request with no headers, an empty body, method code 0 and a JSON content type, then
 * parses the reply into public-field classes. response starts non-null, and parseResponseUnpack
 * replaces it only for a matching request id. Parse errors are printed and swallowed.
 * isAccessToken is fixed at false, so this pack never reports a 401 code.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

public class ReqPostPreviewNumOk extends OkNetPack {

    public static final String REQUESTID = "postiong_num_1000";
    /**
     * Id starts as an empty string and is not placed in the body returned here.
     */
    public String Id = "";
    /**
     * response is initialized, so it is non-null before any reply arrives, with code 0. Parsing an
     * empty reply string sets it to null, because no fallback follows the parse.
     */
    public Response response = new Response();

    @Override
    public void parseResponseUnpack(String strResponse, String requestId, int tokenId) {
        // If fromJson throws, for example on malformed JSON, the exception is printed and the
        // previous response is kept.
        try{
            if (this.requestId.equals(requestId)){
                response = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                        .create().fromJson(strResponse, Response.class);

            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public boolean isAccessToken() { return false; }

    @Override
    public Object getRequestPack() { return ""; }

    @Override
    public int getMethod() { return 0; }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // No headers are supplied, so nothing is read from SharedCache for this request.
        return null;
    }

    public class Response{
        public boolean success;
        public int  code;
        public String message;
        public Content content;
    }

    public class Content{
        /**
         * Gson fills these public fields by name; a missing key leaves 0 and false.
         */
        public int  myDogTotal;
        public boolean hasAuditDogInfo;
    }
}
