package com.quarinex.kwmodelvideoandimage.model;

/** The server's answer to a video action: errno 0 is success. */
public class PutCommentModel {
    private int errno;
    private String errmsg;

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

    public boolean success() {
        return errno == 0;
    }
}
