/*
 * Requests one page of earnings records, filtered by start time, end time and status, with an
 * Authorization header on every call. getRequestPack wraps the filters in PageParams with a fixed
 * page size. parseResponseUnpack decodes the reply into Response, whose ContentBean holds the
 * paging totals and a list of RowsBean records. Each reply is logged together with a request body
 * that getRequestPack builds again for the log. isAccessToken reads the parsed code, so a reply
 * must have been parsed before it is called.
 */
package com.draririx.k9app.beans;

import android.util.ArrayMap;
import android.util.Log;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.netokhttp.OkNetPack;
import com.google.gson.Gson;

import java.util.List;

public class ReqUserEarningsBean extends OkNetPack {

    public static final String REQUESTUSEREARNINGSID = "user_earnings_bean";
    /**
     * No default is set, so a page that was never assigned is sent as 0.
     */
    public int page;
    /**
     * The filter values go into the body's example object; any left null are omitted by Gson.
     */
    public String startTime;
    public String endTime;
    public String status;
    /**
     * Null until a reply with a matching tag is parsed.
     */
    public Response response;

    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Authorization", token_type + " " + access_token);
        return headerParams;

    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Object getRequestPack() {
        PageParams bean = new PageParams();
        bean.page = page;
        bean.example.startTime = startTime;
        bean.example.endTime = endTime;
        bean.example.status = status;

        // With page 2, startTime "a", endTime "b" and status null, the body is
        // {"page":2,"pageSize":"10","example":{"startTime":"a","endTime":"b"}}.
        return new Gson().toJson(bean);
    }

    @Override
    public boolean isAccessToken() {
        return response.getCode() == 401;
    }

    @Override
    public void parseResponseUnpack(String var, String requestId, int type) {
        try {
            // Only a reply with this instance's tag is decoded; a parse exception is printed, and
            // the earlier response is kept.
            if (super.requestId.equals(requestId)) {
                Gson gson = new Gson();
                response = gson.fromJson(var, Response.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every reply, matched or not. getRequestPack is called again here, so the
        // logged body shows the fields as they are at log time.
        Log.d("NetWork接口", "接口: " + super.URL + "\n请求参数:" + getRequestPack().toString() + "\n返回参数" + var.toString());

    }

    public class Example {
        public String startTime;
        public String endTime;
        public String status;
    }

    public class PageParams {


        public int page;
        /**
         * pageSize is a string, so Gson writes it quoted as "10" rather than as a number. example
         * is created here so getRequestPack can set its fields without a null check.
         */
        public String pageSize = "10";
        public Example example = new Example();
    }

    /**
     * Gson fills the private fields by name, so the reply keys must match code, content, message
     * and success.
     */
    public class Response {

        private int code;
        private ContentBean content;
        private String message;
        private boolean success;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * The paging block of the reply. Its numbers are taken as the server sends them. A key
         * missing from the reply leaves its field at 0, false or null; rows, for example, stays
         * null.
         */
        public class ContentBean {

            private int contentSize;
            private boolean first;
            private int page;
            private int pageSize;
            private List<RowsBean> rows;
            private int total;
            private int totalPage;

            public int getContentSize() {
                return contentSize;
            }

            public void setContentSize(int contentSize) {
                this.contentSize = contentSize;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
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

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * One earnings record. money stays the string the server sent, so any formatting or
             * arithmetic is left to the caller. profitStatus is kept as the raw int.
             */
            public class RowsBean {

                private String createTime;
                private String descStr;
                private String money;
                private int profitStatus;
                private String titleStr;

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getDescStr() {
                    return descStr;
                }

                public void setDescStr(String descStr) {
                    this.descStr = descStr;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public int getProfitStatus() {
                    return profitStatus;
                }

                public void setProfitStatus(int profitStatus) {
                    this.profitStatus = profitStatus;
                }

                public String getTitleStr() {
                    return titleStr;
                }

                public void setTitleStr(String titleStr) {
                    this.titleStr = titleStr;
                }
            }
        }
    }
}
