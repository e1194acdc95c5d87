/*
 * Android Handler subclass that only stores the Context passed to its constructor and overrides
 * nothing.
 */
package com.lorlera.customapplication.modle.rkhy.handler;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;
    public CycleViewPagerHandler(Context context){
        this.context = context;
    }
}
