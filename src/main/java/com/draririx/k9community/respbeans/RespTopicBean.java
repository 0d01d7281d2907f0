/*
 * Holds a reply whose content is a plain list of entries, each with an id, a name, a post count
 * and an icon address. Fields are only stored and returned, so unset ints read 0 and references
 * read null.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

/**
 * 话题板块 (4002 reply for topic_1000): content[{id, name, posts, icon}].
 */
public class RespTopicBean {
    private boolean success;
    private int code;
    private String message;
    /**
     * content is a List directly, not a wrapper with total and rows as in the other list beans, so
     * it has no paging count and is null until set.
     */
    private List<Content> content;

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

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public static class Content {
        private int id;
        private String name;
        private int posts;
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPosts() {
            return posts;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
