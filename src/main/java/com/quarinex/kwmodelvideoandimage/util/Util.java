package com.quarinex.kwmodelvideoandimage.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Util {
    /** The activity a context stands for (unwrapping context wrappers), or null. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
