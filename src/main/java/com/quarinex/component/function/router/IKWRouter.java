package com.quarinex.component.function.router;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a screen by cmd (with its extras) or by a url that carries the cmd; true when a route handled it.
 */
public interface IKWRouter {
    boolean kwOpenRouter(Context context, String cmd, Bundle bundle);

    boolean kwOpenRouter(Context context, String url);
}
