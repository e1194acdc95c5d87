/*
 * Looks up one group member by user id. It queries the group's participants through the repository
 * module and passes the first participant whose user id equals the given id to the callback.
 */
package com.quarinex.kidim.bi.groupchat.util;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;

import java.util.List;

/**
 * @desc: GroupMemberFetchHelper
 */
public class KWGroupMemberFetchHelper {
    public static void kwQueryGroupMemberList(final String businessKey, final String fromUserID,final SimpleCallback<IKWGcParter> callback) {
        IKWGroupChatResposity ikwGroupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);
        ikwGroupChatResposity.kwQueryGcPartersWithOnceData(businessKey, fromUserID, new SimpleCallback<IKWGcPartsResult>() {

            @Override
            public void onSuccess(IKWGcPartsResult gcPartersResult) {

                // A null result or an empty list goes to this anonymous callback's own onFail,
                // which is empty, so the caller's callback is not called.
                if(gcPartersResult == null){
                    onFail(null);
                }else{

                    List<IKWGcParter> parters = gcPartersResult.getIParterList();

                    if(parters == null || parters.isEmpty()){
                        onFail(null);
                    }else{
                        // Stops at the first match; if no participant matches, the caller hears
                        // nothing.
                        for(IKWGcParter parter : parters){
                            if(parter != null && TextUtils.equals(fromUserID,parter.getUserId())){
                                callback.onSuccess(parter);
                                break;
                            }
                        }
                    }
                }
            }

            // Failures, including those routed here from above, end here without reaching the
            // caller.
            @Override
            public void onFail(KidException kidException) {

            }
        });
    }
}
