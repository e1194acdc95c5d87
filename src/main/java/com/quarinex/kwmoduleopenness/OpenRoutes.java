package com.quarinex.kwmoduleopenness;

import com.quarinex.kwmoduleopenness.fragment.OpenHomeFragment;
import com.quarinex.router.core.Warehouse;

/**
 * Path routes of the store module: the store home's fragment, which OpenHomeActivity builds by
 * its path.
 */
public class OpenRoutes {

    public static void register() {
        Warehouse.routes.put(OpenConstants.ROUTE_HOME_FRAGMENT_PATH, OpenHomeFragment.class);
    }
}
