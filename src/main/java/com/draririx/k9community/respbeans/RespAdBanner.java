/*
 * Holds the banner reply: a success flag, a status code and a message wrapping content, whose rows
 * each describe one banner with its cover, target url and display fields. No field has an
 * initializer, so content and rows stay null when the reply leaves them out, and callers must
 * check them before use.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

/**
 * 社区轮播图 (4003 reply): content{rows[{cover, url, ...}]}.
 */
public class RespAdBanner {
    private boolean success;
    private int code;
    private String message;
    /**
     * A single object here, unlike the list-valued content of RespClassifyInfoBean.
     */
    private Content content;

    public boolean getSuccess() {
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

    public static class Content {
        /**
         * Stored apart from rows, so it need not equal rows.size().
         */
        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }
    }

    /**
     * One banner entry; any int the reply leaves out reads as 0.
     */
    public static class Rows {
        private String cover;
        private String url;
        /**
         * carousel, classification, location and sort are plain ints kept as received; nothing
         * here sorts rows by sort.
         */
        private int carousel;
        private int classification;
        private int location;
        private int sort;
        private String subject;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCarousel() {
            return carousel;
        }

        public void setCarousel(int carousel) {
            this.carousel = carousel;
        }

        public int getClassification() {
            return classification;
        }

        public void setClassification(int classification) {
            this.classification = classification;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
