package com.quarinex.kwmoduleshare.cmd;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.share.KidShareActivity;

import java.util.HashMap;

/**
 * The share cmds: kwsharing opens the share screen; share and kwh5_share open an H5 page that
 * shares itself (its url carries cmd=share).
 */
public class KwShareCmdValue implements IKWCmdValue {

    private final HashMap<String, Class<?>> activityMap = new HashMap<>();

    public KwShareCmdValue() {
        activityMap.put("kwsharing", KidShareActivity.class);
        activityMap.put("share", KidH5Activity.class);
        activityMap.put("kwh5_share", KidH5Activity.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        return activityMap.get(cmd);
    }
}
