/*
 * Fetches a banner list with an empty body and turns each entry of the reply's content array into
 * a PicInfo. parseResponseUnpack parses the reply with Gson. It then joins relative poster paths
 * to the base URL and relative link paths to the H5 URL, keeping each entry's id, title and type.
 */
package com.draririx.k9app.beans;

import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReqBannerOk2 extends OkNetPack {

    public static final String REQUESTID = "banner1012_2";

    public String reqcode = "1012_2";

    public responseResult response = new responseResult();


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }


    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        return false;
    }

    @Override
    public void parseResponseUnpack(String data, String requestID, int offset) {

        try {
            if (requestId.equals(requestID)) {
                Gson gson = new Gson();
                response = gson.fromJson(data, responseResult.class);

                // Reset before the loop so that picInfos matches this reply only.
                response.picInfos = new ArrayList<>();

                for (int i = 0; i < response.content.size(); i++) {
                    Content rows = response.content.get(i);

                    PicInfo pic = new PicInfo();
                    pic.position = i;
                    // The numeric type is kept as text; for example 3 becomes "3".
                    pic.type = String.valueOf(rows.type);
                    // A poster of "p/1.jpg" becomes the base URL plus "p/1.jpg". One that starts
                    // with http, or is null, is copied unchanged.
                    if (rows.poster != null && !rows.poster.startsWith("http")) {
                        pic.pic = ConfigFile.getInstance().getURL() + rows.poster;
                    } else {
                        pic.pic = rows.poster;
                    }

                    // Links use a different base than images: a relative url is joined to
                    // getH5URL, not getURL.
                    if (rows.url != null && !rows.url.startsWith("http")) {
                        pic.piclink = ConfigFile.getInstance().getH5URL() + rows.url;
                    } else {
                        pic.piclink = rows.url;
                    }
                    pic.title = rows.title;
                    pic.id = rows.id;
                    response.picInfos.add(pic);
                }
            }
        } catch (Exception e) {
            // If content is missing, the loop throws and picInfos stays empty; the exception is
            // only printed.
            e.printStackTrace();
        }


    }

    public class responseResult {

        public int code;
        public String message;
        public boolean success;
        public List<Content> content;

        public List<PicInfo> picInfos = new ArrayList<>();

    }

    public class Content {

        public String createTime;
        public int id;
        public String poster;
        public String title;
        public int type;
        public String url;

    }
}
