/*
 * Process-wide registry that resolves a command string to an Activity class by asking registered
 * IActivityMap lookups. The single instance is built eagerly. Callers register maps through
 * addActivityMap, and findActivityName queries them in registration order, returning the first
 * non-null answer.
 */
package com.quarinex.component.router;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

public class ActivityMap implements IActivityMap {

    private static ActivityMap instance = new ActivityMap();

    private ArrayList<IActivityMap> mapList = new ArrayList<>();


    private ActivityMap() {

    }


    public static ActivityMap getInstance() {
        return instance;
    }


    public void addActivityMap(IActivityMap map) {
        if (mapList == null) {
            mapList = new ArrayList<>();
        }
        mapList.add(map);
    }

    @Override
    public Class<? extends Activity> findActivityName(String cmd) {
        // An empty or null command returns null without asking any registered map.
        if (!TextUtils.isEmpty(cmd)) {
            Class<? extends Activity> activityName = null;
            for (IActivityMap activityMap : mapList) {
                activityName = activityMap.findActivityName(cmd);
                if (activityName != null) {
                    return activityName;
                }
            }
            // Reached only when no map matched, so this is null; an empty list also ends here.
            return activityName;
        } else {
            return null;
        }
    }

}
