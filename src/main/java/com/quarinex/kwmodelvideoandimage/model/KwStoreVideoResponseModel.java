/*
 * Carries one server answer for the store's video feed: a status pair (errno, errmsg) and the list
 * of video entries. Each DataBean doubles as an adapter row through ItemPlaceHolder.
 * KwStoreVideoAdapter binds it to a page and later overwrites its like and comment counts in
 * place, from the detail request and from the user's own likes and comments.
 */
package com.quarinex.kwmodelvideoandimage.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/** A page of a store's video feed. */
public class KwStoreVideoResponseModel {
    private int errno;
    private String errmsg;
    /**
     * The feed's entries, in the order the adapter shows them.
     */
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One video of the feed; time_stamp pages the feed. */
    public static class DataBean implements ItemPlaceHolder {
        /**
         * Sent as feed_id with every play-count, detail, like and comment request, so it
         * identifies the video on the server.
         */
        private String feed_id;
        private String title;
        private String video_url;
        private String cover_url;
        private long time_stamp;
        /**
         * Shown on the page and changed locally after a like or unlike; it never goes below 0
         * there.
         */
        private int dig_num;
        /**
         * Raised by one locally after a comment is sent and refreshed from the detail request.
         */
        private int comment_num;
        private int view_num;
        /**
         * True when the current user has liked the video; it decides whether a tap sends praise or
         * unPraise.
         */
        private boolean is_dig;

        /**
         * Returns 1, while the feed's end row returns 2.
         */
        @Override
        public int getOrder() {
            return 1;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public long getTime_stamp() {
            return time_stamp;
        }

        public void setTime_stamp(long time_stamp) {
            this.time_stamp = time_stamp;
        }

        public int getDig_num() {
            return dig_num;
        }

        public void setDig_num(int dig_num) {
            this.dig_num = dig_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public boolean isIs_dig() {
            return is_dig;
        }

        public void setIs_dig(boolean is_dig) {
            this.is_dig = is_dig;
        }
    }
}
