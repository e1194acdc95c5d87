/*
 * Unlike the BaseResponse-based beans, this model carries its own code and message next to data. A
 * page nests as data, then a list of CommentObj, each holding its author as a User, an ExtendObj
 * and a list of ReplieObj. User is shared by comments and replies, so a reply names its author the
 * same way a comment does. A reply has no time, no extend and no replies of its own, so a thread
 * is only two levels deep.
 */
package com.lorlera.customapplication.modle.feedback.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/**
 * One page of the comments on a project (code 1001 on success): the total count and the comments,
 * each with its author, time (seconds since the epoch), what it is about and its replies.
 */
public class CommentdataModel {
    /**
     * Defaults to 0 when the response omits it, so a missing code never equals the success value
     * 1001.
     */
    private int code;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The total across all pages, so it can exceed list.size(), which holds only this page;
         * e.g. a count of 25 with 10 loaded leaves 15 not yet fetched.
         */
        private int count;
        private List<CommentObj> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CommentObj> getList() {
            return list;
        }

        public void setList(List<CommentObj> list) {
            this.list = list;
        }

        public static class User {
            private String uid;
            private String nickname;
            private String photo;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        public static class CommentObj implements ItemPlaceHolder {
            private String uid;
            private String content;
            /**
             * Seconds since the epoch as text, so millisecond APIs need it times 1000; e.g. "90"
             * is 90 000 ms. Long.parseLong on null or "" would throw.
             */
            private String created_at;
            private User user;
            private ExtendObj extend;
            /**
             * Null or empty when nobody has replied; replies carry no list of their own.
             */
            private List<ReplieObj> replies;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public User getUser() {
                return user;
            }

            public void setUser(User user) {
                this.user = user;
            }

            public ExtendObj getExtend() {
                return extend;
            }

            public void setExtend(ExtendObj extend) {
                this.extend = extend;
            }

            public List<ReplieObj> getReplies() {
                return replies;
            }

            public void setReplies(List<ReplieObj> replies) {
                this.replies = replies;
            }

            @Override
            public int getOrder() {
                return 0;
            }

            public static class ReplieObj {
                private String uid;
                private String content;
                private User user;

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public User getUser() {
                    return user;
                }

                public void setUser(User user) {
                    this.user = user;
                }
            }
        }
    }
}
