/*
 * Asks whether a like exists on a topic, a comment or a reply. One class serves all three request
 * ids, and the parse handles each of them the same way. The request uses method code 0 and an
 * empty body, so id, postId and memberId are not serialised here. The reply fields are private and
 * read through accessors, while isAccessToken reads code directly from within the outer class.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

//点赞的服务器包
public class ReqLikeCountBean extends OkNetPack {

    /**请求服务器返回值map*/
    public class Response
    {
        private String content;
        private String message;
        private int code;
        private boolean success;

        public boolean isSuccess()
        {
            return success;
        }

        public void setSuccess( boolean success )
        {
            this.success = success;
        }

        public int getCode()
        {
            return code;
        }

        public void setCode( int code )
        {
            this.code = code;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage( String message )
        {
            this.message = message;
        }

        public String getContent()
        {
            return content;
        }

        public void setContent( String content )
        {
            this.content = content;
        }

    }

    public static  final  String REQUESTID= "like_1000";
    public static  final  String COMMENTREQUESTID= "comment_like_1000";
    public static final String REPLYREQUESTID = "reply_like_1000";

  public    String id;
  public      String postId;
  public    String memberId;
  /**
   * Starts null and is set only by parseResponseUnpack, so isAccessToken needs a parse to have
   * happened first.
   */
  public    Response  response;//接受返回值

    @Override
    public boolean isAccessToken() {
        if (response.code==401){
            return true;
        }
        return false;
    }

    /**
     * 放在头部的参数
     * @return
     */
    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap httpHeadParams = new ArrayMap<String, String>();
        httpHeadParams.put("Authorization", token_type+" "+access_token);
        return httpHeadParams;
    }

    @Override
    public void parseResponseUnpack( String response, String reqType, int userId ) {
        // Matches the three constants rather than requestId, so any of the three ids is parsed.
        // There is no try/catch, so malformed JSON throws Gson's JsonSyntaxException to the
        // caller.
        if (REQUESTID.equals(reqType)){//用户是否对主题有点赞
            this.response = new Response();
            Gson gson = new Gson();
            this.response = gson.fromJson(response,Response.class);
            // An empty body gives null, and the fallback leaves a Response with code 0 and null
            // content and message.
            if(this.response==null)
            {
                this.response = new Response();
            }
        }
        if (COMMENTREQUESTID.equals(reqType)){//楼主是否对评论点赞
            this.response = new Response();
            Gson gson = new Gson();
            this.response = gson.fromJson(response,Response.class);
            if(this.response ==null)
            {
                this.response  = new Response();
            }
        }
        if (REPLYREQUESTID.equals(reqType)){//楼主是否对回复点赞
            this.response  = new Response();
            Gson gson = new Gson();
            this.response  = gson.fromJson(response,Response.class);
            if(this.response ==null)
            {
                this.response  = new Response();
            }
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**请求服务器包内容*/
    @Override
    public Object getRequestPack() {
        // An empty body, since all input for this method code goes elsewhere.
        return "";
    }


}
