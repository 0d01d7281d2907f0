/*
 * Plain data holder for a dog list: total is the overall count and rows holds one entry per dog.
 * Each entry carries an id, a sex code, dog and owner names, a certificate, a birthday and a photo
 * reference. It has no logic and checks nothing. Every field starts at 0 or null until set, so
 * rows stays null, not empty, when nothing assigns it.
 */
package com.draririx.ancestry.bean;

import java.util.List;

/**
 * 犬只列表 (the content of 3001 / 3003-3006): {total, rows}.
 */
public class AncestryListBean {
    /**
     * Held apart from rows, so it need not equal rows.size(); a reply can report total 35 while
     * rows holds only 10 entries.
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

    /**
     * One dog entry; all of its fields are read and written only through the plain getters and
     * setters below.
     */
    public static class Rows {
        private int id;
        /**
         * Stored as a bare int code; nothing here defines which number stands for which sex.
         */
        private int sex;
        private String dogName;
        private String dogOwner;
        private String certificate;
        /**
         * Kept as text exactly as supplied; nothing parses or checks it as a date.
         */
        private String birthday;
        private String photo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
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

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
