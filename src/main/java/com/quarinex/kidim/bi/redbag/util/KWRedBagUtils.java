/*
 * Resolves display data for red-bag style messages from the chat configuration and group-chat
 * participant lookups. kwGetKWIMMsg520ItemConfig reads the per-type item config from the map held
 * by ChatManager's config. kwGetShowName falls back to that config's message title when no
 * attachment name is given. kwFetchRedBagUserInfo queries one participant through the group-chat
 * module API and reports a RedBagUserInfo (name plus head URL) to the caller's
 * KWIMRedBagUserInfoCallBack, asynchronously through a SimpleCallback.
 */
package com.quarinex.kidim.bi.redbag.util;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.config.submodule.KWIMMsg520ItemConfig;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.chat.ChatManager;

import java.util.ArrayList;

public class KWRedBagUtils {
    /**
     * The map key is the type turned into a string, so type 3 looks up "3"; any Throwable thrown
     * along the call chain (for example a null config or data) is logged and turned into a null
     * result.
     */
    public static KWIMMsg520ItemConfig kwGetKWIMMsg520ItemConfig(int type){
        //custom520ItemConfig.定制发送红包、转账等内容
        try {
            KWIMMsg520ItemConfig kwimMsg520ItemConfig =  ChatManager
                    .getInstance()
                    .kwObtainConfig()
                    .getData()
                    .getImMsgType520Config().get(type+"");


            return kwimMsg520ItemConfig;
        }catch (Throwable e){
            KWLogUtils.e("kwimmsg520itemconfig error", e);
        }
        return null;
    }

    /**
     * A non-empty attachmentName always wins; otherwise the title of the config's message is used,
     * and "" is returned when the config or its message is null, e.g. ("", 3) yields the title
     * stored under key "3".
     */
    public static String kwGetShowName(String attachmentName , int type){
        if(!TextUtils.isEmpty(attachmentName)){
            return attachmentName;
        }
        KWIMMsg520ItemConfig kwimMsg520ItemConfig =kwGetKWIMMsg520ItemConfig(type);

        return  (kwimMsg520ItemConfig!=null && kwimMsg520ItemConfig.getMessage()!=null)?
                kwimMsg520ItemConfig.getMessage().getTitle(): "";
    }

    public static void kwFetchRedBagUserInfo(String chatType,String gid , String uid ,
                                             final KWIMRedBagUserInfoCallBack kwimRedBagUserInfoCallBack){
        // Empty gid or uid, or a null callback, returns without ever calling back; a chatType
        // other than "15" also does nothing.
        if(TextUtils.isEmpty(gid)){
            return;
        }

        if(TextUtils.isEmpty(uid)){
            return;
        }

        if(kwimRedBagUserInfoCallBack==null){
            return;
        }

        if(TextUtils.equals(chatType,"15")) {
            KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class).kwQueryGcPartersWithOnceDataSync(
                    gid, uid, new SimpleCallback<IKWGcPartsResult>() {
                        @Override
                        public void onSuccess(IKWGcPartsResult result) {

                            ArrayList<IKWGcParter> iParterList = result.getIParterList();
                            // Only the first participant is used; an empty or null list or a null
                            // first entry means the callback is never invoked.
                            if(iParterList!=null && iParterList.size() >0) {
                                IKWGcParter iKWGcParter = iParterList.get(0);

                                if(iKWGcParter!=null) {
                                    // A non-empty user-defined name takes precedence over the
                                    // plain user name.
                                    String userName = !TextUtils.isEmpty(iKWGcParter.getUserDefineName()) ? iKWGcParter.getUserDefineName()
                                        : iKWGcParter.getUserName();
                                    String oldAvatar = iKWGcParter.getUserAvatar();
                                    RedBagUserInfo redBagUserInfo = new RedBagUserInfo();
                                    redBagUserInfo.setUserName(userName);
                                    redBagUserInfo.setHeadUrl(oldAvatar);
                                    kwimRedBagUserInfoCallBack.redBagCallBack(redBagUserInfo);
                                }
                            }
                        }

                        @Override
                        public void onFail(KidException kidException) {
                            // On failure a fallback is still delivered: the name is the literal
                            // prefix plus the uid, e.g. uid "1001" gives "会员1001", with an empty
                            // head URL.
                            RedBagUserInfo redBagUserInfo = new RedBagUserInfo();
                            redBagUserInfo.setUserName("会员" + uid);
                            redBagUserInfo.setHeadUrl("");
                            kwimRedBagUserInfoCallBack.redBagCallBack(redBagUserInfo);
                        }
                    }
            );
        }
    }

    public static interface KWIMRedBagUserInfoCallBack{
        void redBagCallBack(RedBagUserInfo redBagUserInfo);
    }
    /**
     * Mutable holder passed to the callback; fields stay null until set.
     */
    public static class RedBagUserInfo{
        private String userName;
        private String headUrl;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }

}
