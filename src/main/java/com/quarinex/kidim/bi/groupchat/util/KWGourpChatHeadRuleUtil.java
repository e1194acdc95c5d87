/*
 * Looks up the avatar click rule for group chats from the router event configuration, picking the
 * right-side or left-side rule by the flag.
 */
package com.quarinex.kidim.bi.groupchat.util;

import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;

/**
 * @desc: GroupChatHeadRuleUtil
 */
public class KWGourpChatHeadRuleUtil {


    public static String getAvatarClickRule(boolean rightAvaterRule) {
        RouterEventConfig routerEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (routerEventConfig != null) {
            RouterEventConfig.GCConfig gcConfig = routerEventConfig.getGcConfig();
            if (gcConfig != null) {
                if (rightAvaterRule) {
                    return gcConfig.getRightAvatarClickRule();
                }

                return gcConfig.getLeftAvatarClickRule();
            }
        }
        // Null when either the router config or its group chat section is absent.
        return null;
    }
}
