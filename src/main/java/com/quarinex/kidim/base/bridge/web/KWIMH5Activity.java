/*
 * Opens a web page screen for a given URL and gives that page a group's members as JSON. The
 * launcher passes the URL under the "key_web_url" extra. The member lookup reads from the group
 * chat repository's local database.
 */
package com.quarinex.kidim.base.bridge.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;

import java.util.ArrayList;
import java.util.List;

public class KWIMH5Activity extends KidH5Activity implements View.OnClickListener {

    public static void kwStartActivity(Context context, String url) {
        Intent intent = new Intent(context, KWIMH5Activity.class);
        intent.putExtra("key_web_url", url);
        context.startActivity(intent);
    }

    /**
     * Each member is reduced to its user id and identity. The result is "[]" when the repository
     * API is absent, the query returns null or the group has no members, so the result is never
     * null.
     */
    public String fetchIMGroupMemberInfo(String groupId) {
        List<KWGcPartersRequest> requestList = new ArrayList<>();
        IKWGroupChatResposity imGroupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);
        if (imGroupChatResposity != null) {
            ArrayList<IKWGcParter> list = imGroupChatResposity.kwSyncQueryGcPartersByDb(groupId);
            if (list != null) {
                for (IKWGcParter parter : list) {
                    KWGcPartersRequest gcParters = new KWGcPartersRequest();
                    gcParters.setUid(parter.getUserId());
                    gcParters.setUserIdentity(parter.getUserIdentity());
                    requestList.add(gcParters);
                }
            }
        }
        return JSON.toJSONString(requestList);
    }

}
