package com.quarinex.audio.model;

import java.io.Serializable;

/**
 * One track of the audio player: where it plays from, what to show, and which business it
 * belongs to (busiKey picks the floating view and play page).
 */
public class Music implements Serializable {
    private String path;
    private String busiKey;
    private String title;
    private String artist;
    private String coverPath;
    private long duration;
    private int type;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getBusiKey() { return busiKey; }
    public void setBusiKey(String busiKey) { this.busiKey = busiKey; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getCoverPath() { return coverPath; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
