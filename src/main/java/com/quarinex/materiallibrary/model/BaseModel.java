/*
 * Component model whose view type is a stored module id when present, otherwise derived from its
 * class name; its span defaults to 1.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.proguard.IProguardKeeper;

public class BaseModel implements IComponentModel, IProguardKeeper {
    public static final String PREFIX = "ComponentModel";
    Integer moudleId;
    int span = 1;
    @Override
    public int getViewType() {
        if (moudleId != null) {
            return moudleId;
        }
        // The view type is the number after the prefix in the simple class name
        String[] names = getClass().getName().split("\\.");
        String name = names[names.length - 1];
        // A name without the prefix yields -1 and caches nothing, so the name is split again on
        // each call.
        if (!name.startsWith(PREFIX)) {
            return -1;
        }
        // Caches the parsed suffix, so ComponentModel12 gives 12 now and from moudleId afterward;
        // an empty or non-numeric suffix throws NumberFormatException.
        return (int) (moudleId = Integer.parseInt(name.substring(PREFIX.length())));
    }

    @Override
    public int getSpan() {
        return span;
    }

    @Override
    public void setSpan(int span) {
        this.span = span;
    }
}
