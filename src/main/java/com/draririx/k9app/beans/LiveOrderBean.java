/*
 * Request and response pack that places an order for a live video and returns what the chosen
 * payment channel needs. Callers set liveVideoId, orderId and payment, and getRequestPack sends
 * them as a JSON body through PageParams. The header carries the cached token pair. The reply's
 * content holds an orderId, an ap block with a payInfo string, and a wp block with a prepayId and
 * a map of string fields. parseResponseUnpack keeps only replies whose id matches requestId, and
 * string nulls become "". isAccessToken reports a 401 code in the parsed body. Either payment
 * block is null when the reply omits it.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.NullStringToEmptyAdapterFactory;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @类名:知识付费-下单 (6039). POST JSON {liveVideoId, orderId, payment}; payment "ap" (Alipay) or "wp" (WeChat).
 */
public class LiveOrderBean extends OkNetPack {
    public String liveVideoId;
    public String orderId;
    /**
     * Sent exactly as set, with no check against the two channel codes.
     */
    public String payment;
    public Response response = new Response();

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<>();
        // Example: cached values Bearer and abc give the header value "Bearer abc".
        map.put("Authorization", token_type + " " + access_token);
        return map;
    }

    @Override
    public Object getRequestPack() {
        // PageParams keeps response and inherited fields out of the body.
        PageParams params = new PageParams();
        params.liveVideoId = liveVideoId;
        params.orderId = orderId;
        params.payment = payment;
        // Plain Gson omits null fields, so with no orderId set the body holds only liveVideoId and
        // payment.
        return new Gson().toJson(params);
    }

    @Override
    public void parseResponseUnpack(String result, String reqid, int statusCode) {
        // Replies with any other request id are ignored, leaving the previous response in place.
        if (requestId.equals(reqid)) {
            // String nulls become "", so payInfo or paySign read "" rather than null when the
            // server sends null; missing keys still give null.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            // Malformed JSON makes fromJson throw JsonSyntaxException, which is not caught here.
            response = gson.fromJson(result, Response.class);
            // Gson gives null for an empty reply.
            if (null == response) {
                response = new Response();
            }
        }
    }

    @Override
    public boolean isAccessToken() {
        // True only when the parsed body's code is 401; a fresh or empty Response has code 0.
        return response != null && response.getCode() == 401;
    }

    public static class PageParams {
        public String liveVideoId;
        public String orderId;
        public String payment;
    }

    public static class Response {
        private boolean success;
        private int code;
        private String message;
        private ContentBean content;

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

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * Read from the reply and separate from the outer request field orderId, which is not
             * updated by parsing.
             */
            private String orderId;
            private ApBean ap;
            private WpBean wp;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public ApBean getAp() {
                return ap;
            }

            public void setAp(ApBean ap) {
                this.ap = ap;
            }

            public WpBean getWp() {
                return wp;
            }

            public void setWp(WpBean wp) {
                this.wp = wp;
            }

            public static class ApBean {
                /**
                 * Kept as one opaque string from the server.
                 */
                private String payInfo;

                public String getPayInfo() {
                    return payInfo;
                }

                public void setPayInfo(String payInfo) {
                    this.payInfo = payInfo;
                }
            }

            public static class WpBean {
                /**
                 * prepayId sits beside map, not inside it, so both must be read when building the
                 * payment call.
                 */
                private String prepayId;
                private MapBean map;

                public String getPrepayId() {
                    return prepayId;
                }

                public void setPrepayId(String prepayId) {
                    this.prepayId = prepayId;
                }

                public MapBean getMap() {
                    return map;
                }

                public void setMap(MapBean map) {
                    this.map = map;
                }

                /**
                 * All five fields are Strings, so a numeric JSON timestamp such as 1600000000 is
                 * read through nextString as "1600000000" rather than failing.
                 */
                public static class MapBean {
                    private String appid;
                    private String partnerid;
                    private String noncestr;
                    private String timestamp;
                    private String paySign;

                    public String getAppid() {
                        return appid;
                    }

                    public void setAppid(String appid) {
                        this.appid = appid;
                    }

                    public String getPartnerid() {
                        return partnerid;
                    }

                    public void setPartnerid(String partnerid) {
                        this.partnerid = partnerid;
                    }

                    public String getNoncestr() {
                        return noncestr;
                    }

                    public void setNoncestr(String noncestr) {
                        this.noncestr = noncestr;
                    }

                    public String getTimestamp() {
                        return timestamp;
                    }

                    public void setTimestamp(String timestamp) {
                        this.timestamp = timestamp;
                    }

                    public String getPaySign() {
                        return paySign;
                    }

                    public void setPaySign(String paySign) {
                        this.paySign = paySign;
                    }
                }
            }
        }
    }
}
