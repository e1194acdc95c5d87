/*
 * Base contract for module services, each initialised with an Android Context.
 */
package com.quarinex.router.facade.template;

import android.content.Context;

/**
 * Module provider interface
 */
public interface IProvider {
    void init(Context context);
}
