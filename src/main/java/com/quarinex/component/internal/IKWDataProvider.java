package com.quarinex.component.internal;

import android.content.Context;

/**
 * Supplies the application context to modules.
 */
public interface IKWDataProvider {

    Context getContext();
}
