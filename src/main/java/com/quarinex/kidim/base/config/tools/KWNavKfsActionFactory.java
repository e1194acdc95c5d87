/*
 * Looks up the avatar click rule for one side of a KFS chat from the router event configuration,
 * returning null when that configuration or its KFS section is missing.
 */
package com.quarinex.kidim.base.config.tools;

import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;

public class KWNavKfsActionFactory {


    /**
     * Passing true reads the right-side rule and false the left-side rule, with no token
     * substitution.
     */
    public static String getAvatarClickRule(boolean onRight) {

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.KFSConfig kFSConfig = obtainRouterEventConfig.getkFSConfig();
            if (kFSConfig != null) {
                if (onRight) {
                    return kFSConfig.getRightAvatarClickRule();
                } else {
                    return kFSConfig.getLeftAvatarClickRule();
                }
            }
        }
        return null;
    }


}
