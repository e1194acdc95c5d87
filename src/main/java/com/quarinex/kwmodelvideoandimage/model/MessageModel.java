/*
 * Holds the server answer for a video's comments: an errno and a list of entries, each entry a
 * nickname and the comment text.
 */
package com.quarinex.kwmodelvideoandimage.model;

import java.util.List;

/** The latest comments of a video. */
public class MessageModel {
    private int errno;
    private List<Comment> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    /**
     * One comment: the commenter's nick and what they wrote.
     */
    public static class Comment {
        private String nick;
        private String content;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
