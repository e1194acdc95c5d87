/*
 * Plain bean pairing a picture's download URL with its file id, both strings exposed through
 * getters and setters.
 */
package com.lorlera.customapplication.modle.info.bean;

public class PicObj {

    private String downloadurl;

    private String fileId;

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
