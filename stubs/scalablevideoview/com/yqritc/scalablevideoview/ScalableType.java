// Stand-in for com.yqritc:android-scalablevideoview 1.0.x (not served by a registry): how the video fills the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE,
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
