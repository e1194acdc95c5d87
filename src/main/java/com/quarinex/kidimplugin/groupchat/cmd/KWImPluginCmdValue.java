/*
 * Resolves router command strings to the Activity classes for the group chat, discovery and join
 * confirmation screens. The constructor fills the lookup map once per instance, and
 * kwFindValueByCmd only reads it.
 */
package com.quarinex.kidimplugin.groupchat.cmd;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatConfirmActivity;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.KWGroupZoneActivity;

import java.util.HashMap;

public class KWImPluginCmdValue implements IKWCmdValue {

    private HashMap<String, Class<?>> activityMap = new HashMap<>();

    public KWImPluginCmdValue() {
        //注册cmd对应的页面
        registerCmd();
    }

    private void registerCmd() {
        activityMap.put(KWImPluginCmdKey.CMD_IM_GROUP, KWGroupChatActivity.class);
        activityMap.put(KWImPluginCmdKey.CMD_GROUP_ZONE, KWGroupZoneActivity.class);
        activityMap.put(KWImPluginCmdKey.CMD_IM_CONFIRM_JOIN_GROUP, KWGroupChatConfirmActivity.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        // Returns null for any cmd that registerCmd did not add, so callers must handle an unknown
        // command.
        return activityMap.get(cmd);
    }
}
