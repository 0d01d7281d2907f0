/*
 * Describes an unauthenticated request for an author's profile and paged video list.
 * getHttpHeadParams returns null, getCheck returns false and getMethod returns 1. It overrides
 * isCacheNetData to return true. Unlike the other video requests here, it sends a body:
 * getRequestPack serializes reqStruct to JSON. The reply is parsed into response, whose content
 * holds the author's name, icon, intro, total views and a videoList page of VideoModelBean rows.
 */
package com.draririx.k9.k9video.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqVideoAuthorOk extends OkNetPack{
    public static final String REQUESTID = "video_author_1000";
    public String memberId = "";
    public ReqStruct reqStruct = new ReqStruct();
    public responseResult response = new responseResult();

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        return null;
    }

    @Override
    public Object getRequestPack() {
        // A fresh instance serializes with Gson's defaults, which leave out null fields. So
        // example and sorts disappear, and the ints are always written: new ReqStruct() becomes
        // {"page":0,"pageSize":0}.
        return new Gson().toJson(reqStruct);
    }

    @Override
    public boolean isAccessToken() {
        // Returns true when the parsed reply's code is 401, the HTTP Unauthorized status. The
        // initial responseResult has code 0, so this is false before any reply.
        return response.code == 401;
    }
    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean getCheck() {
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }


    @Override
    public void parseResponseUnpack(String body, String requestId, int state) {
        try {
            // Only a reply whose request id matches this pack's own replaces response.
            if (this.requestId.equals(requestId)) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<responseResult>())
                        .create();
                // A parse error is caught and logged below, leaving the previous response object
                // in place.
                response = gson.fromJson(body, responseResult.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean isCacheNetData(){
        return true;
    }

    public class ReqStruct{
        /**
         * ExampleBean has no fields, so a set example serializes as {} and a null one is left out.
         */
        public ExampleBean example;
        /**
         * page and pageSize are ints, so they default to 0 and always appear in the JSON body,
         * even when unset.
         */
        public int page;
        public int pageSize;
        public SortsBean sorts;
        public class ExampleBean{

        }

        /**
         * Each sort entry that is left null is dropped from the serialized request by Gson's
         * default settings.
         */
        public class SortsBean{
            /**
             * additionalProp1 : string
             * additionalProp2 : string
             * additionalProp3 : string
             */
            public String additionalProp1;
            public String additionalProp2;
            public String additionalProp3;
        }
    }

    public class responseResult{
        public int code;
        public ContentBean content;
        public String message;
        public boolean success;

        public class ContentBean{
            /**
             * intro : null
             * totalViews : 3
             * videoList : null
             * memberId : 1
             */
            public String memberIcon;
            public String intro;
            public int totalViews;
            /**
             * videoList nests the paging counts with rows, which holds the VideoModelBean entries
             * of the returned page. The counts come straight from the server and are not checked
             * here.
             */
            public VideoListBean videoList;
            public String memberName;
            public int memberId;
            public class VideoListBean{
                /**
                 * total : 6
                 * totalPage : 1
                 * page : 1
                 * contentSize : 6
                 * pageSize : 10
                 * first : true
                 */
                public int total;
                public int totalPage;
                public int page;
                public int contentSize;
                public int pageSize;
                public boolean first;
                public List<VideoModelBean> rows;
            }
        }
    }
}
