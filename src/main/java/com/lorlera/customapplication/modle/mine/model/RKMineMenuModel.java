/*
 * Describes one menu row as a list item whose getOrder returns 6: a title, a link, a description,
 * a picture and an integer position code. The builder of the row sets each value, and nothing here
 * checks it.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One navigation menu row (order 6); menuType is its place in the group (0 first, 1 middle,
 * 2 last, 3 alone), which picks the row's background.
 */
public class RKMineMenuModel implements ItemPlaceHolder {
    private String title;
    private String url;
    private String desc;
    private String pic;
    /**
     * Defaults to 0 when setMenuType is never called, and no check keeps it within 0 to 3.
     */
    private int menuType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public int getOrder() {
        return 6;
    }
}
