/*
 * Holds a product id, two entry lists, three strings and a refreshData flag, each read and written
 * through plain accessors with no checks or derived values.
 */
package com.quarinex.kwmoduleopenness.model;

import java.util.List;

public class OpennessProductPictureModel {
    private String mProductId;
    private String cornerMark;
    private List<OpennessPD_PicList> mPicList;
    private List<OpennessPD_DetailList> mDetailList;
    private String certifyLogo;

    private String popId;

    /**
     * Stays false until setRefreshData(true) is called; nothing in this class resets it.
     */
    private boolean refreshData;

    public boolean isRefreshData() {
        return refreshData;
    }

    public void setRefreshData(boolean refreshData) {
        this.refreshData = refreshData;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    /**
     * Returns the stored list rather than a copy, so edits made through the result appear in later
     * reads.
     */
    public List<OpennessPD_PicList> getmPicList() {
        return mPicList;
    }

    public void setmPicList(List<OpennessPD_PicList> mPicList) {
        this.mPicList = mPicList;
    }

    public List<OpennessPD_DetailList> getmDetailList() {
        return mDetailList;
    }

    public void setmDetailList(List<OpennessPD_DetailList> mDetailList) {
        this.mDetailList = mDetailList;
    }

    public String getCertifyLogo() {
        return certifyLogo;
    }

    public void setCertifyLogo(String certifyLogo) {
        this.certifyLogo = certifyLogo;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }
}
