/*
 * A Photo used as a section header, carrying a select-all flag and a time label.
 */
package com.quarinex.album.model;

/**
 * 标题图片
 */
public class TitlePhoto extends Photo {
    public boolean allCheck;
    public String time;
}
