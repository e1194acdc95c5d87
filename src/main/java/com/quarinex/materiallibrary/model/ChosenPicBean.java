/*
 * Selectable picture entry, chosen by default; a non-empty videoCover makes it a video, and
 * changeState toggles chosen.
 */
package com.quarinex.materiallibrary.model;

import android.text.TextUtils;

public class ChosenPicBean {
    public String url;
    public String videoCover;
    public boolean chosen = true;

    public ChosenPicBean() {
    }

    public boolean isVideo(){
        return !TextUtils.isEmpty(videoCover);
    }
    public void changeState(){
        chosen = !chosen;
    }
}
