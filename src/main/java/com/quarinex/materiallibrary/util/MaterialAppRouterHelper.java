package com.quarinex.materiallibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.router.Router;

public class MaterialAppRouterHelper {
    /** Opens a link through the router: a cmd link opens its screen, a web link the H5 page. */
    public static void openCmdOrH5(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Router.getInstance().build(url).navigation(context);
    }
}
