/*
 * Static entry point that hands back Glide's RequestManager for the context, passing straight
 * through to the library.
 */
package com.quarinex.component.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * 组件内的 Glide 入口，转给 com.bumptech.glide.Glide
 */
public class Glide {

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
