/*
 * Fetches the details of one post and parses them into Response, whose content object holds the
 * post's fields. The headers depend on the login_status flag in SharedCache: a logged-in user gets
 * an Authorization header built from the cached token type and access token, and a guest gets a
 * null map. parseResponseUnpack fills response for a matching request id and falls back to a blank
 * Response when Gson returns null. isAccessToken reads that response afterwards. The body is empty
 * and the method code is 0.
 */
package com.draririx.k9community.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ReqPostDetailsBean extends OkNetPack{

    public static final String REQUESTID = "posting_status_1000";

    /**
     * getRequestPack returns an empty string, so postId is not carried in the body built here.
     */
    public String postId;

    public Response response;
    /**
     * This field is public and reassigned on every getHttpHeadParams call; until the first call it
     * is null.
     */
    public SharedCache mCacheHelper = null;
    @Override
    public void parseResponseUnpack(String strResponse, String requestId,
                                    int tokenId) {
        // Replies for any other request id are ignored.
        if(this.requestId.equals(requestId)){
            response = new Response();
            // The null-string adapter factory is registered with Response as its type argument. An
            // empty reply makes fromJson return null.
            response = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Response>())
                    .create().fromJson(strResponse, Response.class);

            // The blank Response created here has content null, so callers of getContent must
            // handle null.
            if(response == null){
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // Only 401 yields true; the fallback Response's code 0 returns false.
        if(response.getCode() == 401)
            return true;
        return false;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        // login_status is read on every call, so a change in the cached flag takes effect on the
        // next request.
        mCacheHelper = SharedCache.getInstance(null);
        // the authorization header is only sent when logged in
        if(mCacheHelper.getCacheBoolean("login_status")){
            // The token parts are fetched through SharedCache.getInstance rather than through
            // mCacheHelper. Type "X" and token "Y" give "X Y".
            String ticketType = SharedCache.getInstance(null).getCacheString("token_type");
            String ticketKey = SharedCache.getInstance(null).getCacheString("access_token");
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            map.put("Authorization", ticketType+" "+ticketKey);
            return map;
        }else{
            // When login_status is false, no map is built and null is returned rather than an
            // empty map.
            return null;
        }

    }


    @Override
    public Object getRequestPack() {
        // The body is an empty string.
        return "";
    }

    @Override
    public int getMethod() {
        // Method code 0, shared with ReqConllectionBean and ReqLikeCountBean.
        return 0;
    }

    /**
     * This is the top level of the reply. content stays null when the reply has no content object,
     * and in the fallback Response.
     */
    public class Response {
        private boolean success;
        private int  code;
        private String message;
        private Content content;
        public boolean isSuccess() {
            return success;
        }
        public void setSuccess(boolean success) {
            this.success = success;
        }
        public int getCode() {
            return code;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public Content getContent() {
            return content;
        }
        public void setContent(Content content) {
            this.content = content;
        }
    }

    /**
     * Gson fills these fields by name, so each Java field name must match its JSON key.
     * Declaration order does not matter, which is why keyId and threadId can be declared after
     * their accessors.
     */
    public class Content{
        /**
         * createTime is held as the raw String from the reply, with no date parsing here.
         */
        private String createTime;
        private int hits;
        private int memberId;
        private String memberName;
        private String memberIcon;
        private String title;
        /**
         * imgList is null when the key is absent, and an empty JSON array gives an empty list.
         */
        private List<String> imgList;
        private int categoryId;
        private String categoryName;
        private int likeCount;
        private int classification;
        /**
         * Both getHasLike and isHasLike return this same field.
         */
        private boolean hasLike;
        private boolean hasFav;
        private String url;
        private String content;
        /**
         * status, digest and sticky are kept as raw ints, and no code here checks or maps their
         * values.
         */
        private int status;
        private int digest;
        /**
         * Without the key, moderator defaults to false; the same holds for hasLike and hasFav.
         */
        private boolean moderator;
        private int sticky;

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }
        public int getMemberId() {
            return memberId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }
        public String getMemberName() {
            return memberName;
        }

        public void setMemberIcon(String memberIcon) {
            this.memberIcon = memberIcon;
        }
        public String getMemberIcon() {
            return memberIcon;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public String getCreateTime() {
            return createTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
        public List<String> getImgList() {
            return imgList;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }
        public int getHits() {
            return hits;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }
        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
        public String getCategoryName() {
            return categoryName;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
        public int getLikeCount() {
            return likeCount;
        }

        public void setClassification(int classification) {
            this.classification = classification;
        }
        public int getClassification() {
            return classification;
        }

        public void setHasLike(boolean hasLike) {
            this.hasLike = hasLike;
        }
        public boolean getHasLike() {
            return hasLike;
        }

        public int getKeyId() {
            return keyId;
        }

        public void setKeyId(int keyId) {
            this.keyId = keyId;
        }

        /**
         * keyId is filled from a JSON key of the same name and is 0 when that key is absent.
         */
        private int keyId;


        public boolean isHasLike() {
            return hasLike;
        }

        public boolean isHasFav() {
            return hasFav;
        }

        public void setHasFav(boolean hasFav) {
            this.hasFav = hasFav;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }
        public String getContent() {
            return content;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        public int getStatus() {
            return status;
        }

        public void setDigest(int digest) {
            this.digest = digest;
        }
        public int getDigest() {
            return digest;
        }

        public boolean isModerator() {
            return moderator;
        }

        public void setModerator(boolean moderator) {
            this.moderator = moderator;
        }

        public int getSticky() {
            return sticky;
        }
        public void setSticky(int sticky) {
            this.sticky = sticky;
        }

        public int getThreadId() {
            return threadId;
        }

        public void setThreadId(int threadId) {
            this.threadId = threadId;
        }
        /**
         * threadId is filled by name like the other fields and is 0 when its key is missing.
         */
        private int threadId;

    }
}
