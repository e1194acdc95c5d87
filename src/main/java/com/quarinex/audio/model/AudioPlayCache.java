package com.quarinex.audio.model;

import java.util.List;

/** The saved play list with the track and the position in it to resume from. */
public class AudioPlayCache {
    public List<Music> playList;
    public int playPosition;
    public long audioPosition;
}
