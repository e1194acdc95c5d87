package com.quarinex.kwmodelvideoandimage;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;

import java.util.HashMap;

/** The media viewer's routes: command to activity; an unknown command gives null. */
public class VideoAndImageCmdValue implements IKWCmdValue {
    private final HashMap<String, Class<?>> activityMap = new HashMap<>();

    public VideoAndImageCmdValue() {
        activityMap.put("kwimagepreview", AnimationImageActivity.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        return activityMap.get(cmd);
    }
}
