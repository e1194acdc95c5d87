/*
 * Resolves a route command to its activity class through a map filled once in the constructor.
 */
package com.quarinex.materiallibrary;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.materiallibrary.activity.MaterialProductListActivity;
import com.quarinex.materiallibrary.activity.MaterialSelectPicShareActivity;

import java.util.HashMap;

/** The material library's routes: command to activity; an unknown command gives null. */
public class MaterialCmdValue implements IKWCmdValue {
    private final HashMap<String, Class<?>> activityMap = new HashMap<>();

    public MaterialCmdValue() {
        activityMap.put("material_list", MaterialProductListActivity.class);
        activityMap.put("share_material", MaterialSelectPicShareActivity.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        // HashMap.get gives null for an unknown or null cmd; for example, "material_list" gives
        // MaterialProductListActivity.
        return activityMap.get(cmd);
    }
}
