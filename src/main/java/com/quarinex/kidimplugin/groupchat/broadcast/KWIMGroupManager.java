/*
 * Turns on group chat support in one static call. It sets KWIMPluginCons.KW_GROUP_CHAT_ENABLE and
 * registers the handler from KidImHandler001IMGroup under key "15" with KidImHandler001Manager. It
 * also registers the KWGroupChatResposity singleton and a fresh KWGroupChatProxy with
 * KWModuleApiHelper under their interface types. Each call repeats all of these registrations.
 */
package com.quarinex.kidimplugin.groupchat.broadcast;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.plugin.KWIMPluginCons;
import com.quarinex.kidim.base.bridge.socket.KidImHandler001Manager;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidimplugin.groupchat.manager.KWGroupChatProxy;
import com.quarinex.kidimplugin.groupchat.manager.KidImHandler001IMGroup;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

public class KWIMGroupManager {
    public static void kwInitIMGroup() {
        KWLogUtils.i("kkkkkkkkk:群组模块成功激活");
        KWIMPluginCons.KW_GROUP_CHAT_ENABLE = true;
        KidImHandler001Manager.kwRegisterKidImHandler("15", KidImHandler001IMGroup.createKidImHandler());
        KWModuleApiHelper.register(IKWGroupChatResposity.class, KWGroupChatResposity.getInstance());
        KWModuleApiHelper.register(IKWGroupChatProxy.class, new KWGroupChatProxy());

    }
}
