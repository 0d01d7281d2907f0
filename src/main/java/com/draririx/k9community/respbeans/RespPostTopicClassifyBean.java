/*
 * Holds the choices for a post's topic in two levels: each Content is a named group with its own
 * id, and its subBoard list holds the selectable boards, each with an id and a name.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

/**
 * 发帖的话题分类 (4006 reply): content[{name, subBoard[{id, name}]}].
 */
public class RespPostTopicClassifyBean {
    private boolean success;
    private int code;
    private String message;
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
        /**
         * Null when the reply leaves it out, so check it before listing a group's boards.
         */
        private List<SubBoard> subBoard;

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

        public List<SubBoard> getSubBoard() {
            return subBoard;
        }

        public void setSubBoard(List<SubBoard> subBoard) {
            this.subBoard = subBoard;
        }
    }

    /**
     * A top-level class rather than one nested in Content, so it is referenced as
     * RespPostTopicClassifyBean.SubBoard.
     */
    public static class SubBoard {
        private int id;
        private String name;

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
    }
}
