/*
 * Describes one request pack shared by five ancestry queries: a general search and the four
 * relation queries marked beside their id constants. The caller fills example, sorts, page and
 * pageSize; getRequestPack serializes a fresh copy holding those values, and the header carries
 * token_type plus access_token from SharedCache. parseResponseUnpack treats a reply tagged with
 * any of the five ids the same way: it reads the envelope fields, then parses the nested content
 * text into an AncestryListBean. A reply tagged with any other id leaves response untouched.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.ancestry.bean.AncestryListBean;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class SearchAncestryBeans extends OkNetPack {
    /**
     * Each constant is matched with equals in parseResponseUnpack; callers put one of them into
     * requestId and switch on the same string when the reply comes back.
     */
    public static final String REQUESTID = "ancestry_1000";
    public static final String TFYMREQUESTID = "ftym_1000";//父系
    public static final String TMYFREQUESTID = "tmyf_1000";//母系
    public static final String TFTMREQUESTID = "tftm_1000";//同父同母
    public static final String TTQREQUESTID = "ttq_1000";//同胎
    /**
     * Search filters; must be set before getRequestPack, which dereferences it without a null
     * check. Null filter fields are left out of the body because Gson skips nulls by default.
     */
    public Example example;
    /**
     * Not copied into the instance that getRequestPack serializes, so it does not appear in the
     * JSON body built there.
     */
    public String id;
    public int page;
    public int pageSize;
    /**
     * Also required before getRequestPack, which dereferences it.
     */
    public Sorts sorts;

    public Example getExample() {
        return example;
    }

    public void setExample(Example example) {
        this.example = example;
    }

    /**
     * Static nested, so callers can create it with new SearchAncestryBeans.Example() without an
     * outer instance; every filter, sex included, is a string.
     */
    public static class Example {
        public String breeder;
        public String certificate;
        public String chipNumber;
        public String dogName;
        public String dogOwner;
        public String earNumber;
        public String sex;

        public String getBreeder() {
            return breeder;
        }

        public void setBreeder(String breeder) {
            this.breeder = breeder;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getChipNumber() {
            return chipNumber;
        }

        public void setChipNumber(String chipNumber) {
            this.chipNumber = chipNumber;
        }

        public String getDogName() {
            return dogName;
        }

        public void setDogName(String dogName) {
            this.dogName = dogName;
        }

        public String getDogOwner() {
            return dogOwner;
        }

        public void setDogOwner(String dogOwner) {
            this.dogOwner = dogOwner;
        }

        public String getEarNumber() {
            return earNumber;
        }

        public void setEarNumber(String earNumber) {
            this.earNumber = earNumber;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Sorts getSorts() {
        return sorts;
    }

    public void setSorts(Sorts sorts) {
        this.sorts = sorts;
    }

    /**
     * A Sorts with neither value set serializes as an empty object, adding no sort keys.
     */
    public static class Sorts {
        public String birthday;
        public String hits;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }
    }


    @Override
    public Object getRequestPack() {
        Gson gson = new Gson();
        // Serializes a separate instance rather than this one; its id and response stay null, so
        // Gson leaves them out, and the static id constants are never serialized.
        SearchAncestryBeans dogPeopleBean = new SearchAncestryBeans();
        example.setBreeder(example.breeder);
        example.setCertificate(example.certificate);
        example.setChipNumber(example.chipNumber);
        example.setDogName(example.dogName);
        example.setDogOwner(example.dogOwner);
        example.setEarNumber(example.earNumber);
        example.setSex(example.sex);
        sorts.setBirthday(sorts.birthday);
        dogPeopleBean.setExample(example);
        dogPeopleBean.setSorts(sorts);
        dogPeopleBean.setPageSize(pageSize);
        dogPeopleBean.setPage(page);
        return gson.toJson(dogPeopleBean);
    }

    @Override
    public boolean isAccessToken() {
        // response stays null until a reply for one of the five ids has been parsed, so this is
        // meaningful only after parseResponseUnpack; it is true when that reply's code was 401.
        return response.code == 401;
    }

    public responseResult response;
    /**
     * content keeps the raw text of the reply's content value and listBean holds it parsed;
     * listBean starts as an empty bean but is replaced on every parse.
     */
    public class responseResult {
        public int code;
        public String message;
        public boolean success;
        public  String content;
        public AncestryListBean listBean= new AncestryListBean();
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = (String) SharedCache.getInstance(null).getCacheString("token_type");
        // The header value is token_type, a space, then access_token, read from the cache on every
        // request.
        String access_token = (String) SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap headers = new ArrayMap<>();
        headers.put("Authorization", token_type + " " + access_token);
        return headers;
    }

    @Override
    public void parseResponseUnpack(String jsonObject, String mRequestId, int resultCode) {
        try {
            // The five branches below differ only in the id they test; each builds a fresh
            // responseResult, so values from an earlier reply never carry into the next.
            if (REQUESTID.equals(mRequestId)) {
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub(jsonObject);
                response.code = json.optInt("code");
                response.message = json.optString("message");
                response.success = json.optBoolean("success");
                // content is kept as text and parsed by Gson in a second step below.
                response.content = json.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                // Gson returns null for empty text, so an empty content value leaves listBean null
                // rather than the initial empty bean.
                response.listBean = gson.fromJson(response.content, AncestryListBean.class);
            }
            if (TFYMREQUESTID.equals(mRequestId)){
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub(jsonObject);
                response.code = json.optInt("code");
                response.message = json.optString("message");
                response.success = json.optBoolean("success");
                response.content = json.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                response.listBean = gson.fromJson(response.content, AncestryListBean.class);
            }
            if (TMYFREQUESTID.equals(mRequestId)){
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub(jsonObject);
                response.code = json.optInt("code");
                response.message = json.optString("message");
                response.success = json.optBoolean("success");
                response.content = json.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                response.listBean = gson.fromJson(response.content, AncestryListBean.class);
            }
            if (TFTMREQUESTID.equals(mRequestId)){
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub(jsonObject);
                response.code = json.optInt("code");
                response.message = json.optString("message");
                response.success = json.optBoolean("success");
                response.content = json.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                response.listBean = gson.fromJson(response.content, AncestryListBean.class);
            }
            if (TTQREQUESTID.equals(mRequestId)){
                response = new responseResult();
                JSONObjectSub json = new JSONObjectSub(jsonObject);
                response.code = json.optInt("code");
                response.message = json.optString("message");
                response.success = json.optBoolean("success");
                response.content = json.optString("content");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                response.listBean = gson.fromJson(response.content, AncestryListBean.class);
            }
        } catch (JSONException e) {
            // Only JSONException is caught; an exception Gson throws while parsing content is not
            // handled here and reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public String getContentType() {
        // Declares the body as UTF-8 JSON, matching the Gson text from getRequestPack.
        return "application/json;charset=UTF-8";
    }
}
