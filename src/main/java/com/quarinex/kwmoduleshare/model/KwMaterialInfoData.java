/*
 * Material summary for a product: the counts become yes/no checks, and the poster list is never
 * returned as null.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;

/**
 * 商品素材信息：图片素材数、视频素材数、海报和文案
 */
public class KwMaterialInfoData implements IProguardKeeper {
    private int image_count;
    private int video_count;
    private ArrayList<String> poster_list;
    private String copy_writing;

    public boolean hasImageMaterial() {
        // Only a positive count counts as material; 0 or a negative value gives false.
        return image_count > 0;
    }

    public boolean hasVideoMaterial() {
        return video_count > 0;
    }

    public ArrayList<String> getPosterList() {
        // When unset, this returns a new empty list that isn't stored, so items added to it are
        // lost.
        return poster_list == null ? new ArrayList<String>() : poster_list;
    }

    public String getCopy_writing() {
        return copy_writing;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setPoster_list(ArrayList<String> poster_list) {
        this.poster_list = poster_list;
    }

    public void setCopy_writing(String copy_writing) {
        this.copy_writing = copy_writing;
    }
}
