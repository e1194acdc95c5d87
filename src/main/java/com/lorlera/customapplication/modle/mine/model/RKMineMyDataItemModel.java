package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * One cell of a "my data" row: title, icon and the link it opens.
 */
public class RKMineMyDataItemModel implements IProguardKeeper {
    private String title;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
