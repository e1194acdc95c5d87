/*
 * Maps command strings to the activity classes that open for them. The constructor fills the map
 * once through registerCmd, and kwFindValueByCmd then only reads it. Matching is exact and
 * case-sensitive, so an unknown or differently cased command gives null. Several commands share
 * one screen: immsgbox, imconversationlist and newimmsgbox all give KWIMMsgSessionActivity,
 * imkfschat and imcloudservice both give KfChatActivity, and immychildconsultant and
 * mychildconsultantchat both give MsgSessionActivity.
 */
package com.quarinex.kidim.cmd;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kidim.base.api.send.ui.KWChatSessionActivityForTransmis;
import com.quarinex.kidim.base.bridge.kidlib.cmstemp.KWIMConnMapCmsActivity;
import com.quarinex.kidim.base.ui.activity.KW2020NoticeMessageListActivity;
import com.quarinex.kidim.base.ui.activity.KWIMMsgSessionActivity;
import com.quarinex.kidim.base.ui.activity.KWNewNoticeMessageListActivity;
import com.quarinex.kidim.base.user.activity.KWIMIndividualQRCodeActivity;
import com.quarinex.kidim.bi.addressbook.ui.KwImAddressBookActivity;
import com.quarinex.kidim.bi.ai.activity.KWIMAIChatActivity;
import com.quarinex.kidim.bi.chatnotice.activity.KWIMChatNoticeActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMConsultantActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMContactGroupListActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMDepartActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMStoreManagerListActivity;
import com.quarinex.kidim.bi.consultantfans.activity.KWIMConsultantFansActivity;
import com.quarinex.kidim.bi.consultantfans.activity.KWIMGroupListForShareActivity;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.bi.kfb.activity.KfChatHistoryActivity;
import com.quarinex.kidim.bi.kfb.activity.KfCustomerInfoActivity;
import com.quarinex.kidim.bi.kfb.activity.KfMainActivity;
import com.quarinex.kidim.bi.kfc.order.KWIMOrderListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassContactPersonListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassendActivity;
import com.quarinex.kidim.bi.productorder.activity.KWIMChooseProductActivity;
import com.quarinex.kidim.bi.productorder.activity.KWIMProductListActivity;
import com.quarinex.kidim.ui.KTalkChatActivity;
import com.quarinex.kidim.ui.MsgSessionActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.kidim.ui.buttlerask.ButtlerAskChatActivity;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.KWIMNoticeMsgDetailActivity;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.KWIMNoticeMsgDetailActivityWithLSGC;
import com.quarinex.kidim.ui.pregnant.PregnantAskChatActivity;

import java.util.HashMap;

public class ImCmdValue implements IKWCmdValue {

    /**
     * Keyed by lower-case command name. It is written only during construction, so later lookups
     * see a fixed table of 36 entries.
     */
    private HashMap<String,Class<?>> activityMap = new HashMap<>();
    public ImCmdValue(){
        registerCmd();
    }

    /**
     * Each key is put once here. A repeated key would silently replace the earlier class, because
     * HashMap.put overwrites, so any new command needs a name not already in the list.
     */
    private void registerCmd(){
        activityMap.put("imkfsmsgbox",KfMainActivity.class);
        activityMap.put("imkfschat",KfChatActivity.class);
        activityMap.put("imkfschathistory",KfChatHistoryActivity.class);
        activityMap.put("imkfscustomer",KfCustomerInfoActivity.class);
        activityMap.put("immsgbox",KWIMMsgSessionActivity.class);
        activityMap.put("immsgboxdetail",KWIMNoticeMsgDetailActivity.class);
        activityMap.put("immsgboxdetaillsgc",KWIMNoticeMsgDetailActivityWithLSGC.class);
        activityMap.put("imnewpubliclist",KWNewNoticeMessageListActivity.class);
        activityMap.put("immergednotices", KW2020NoticeMessageListActivity.class);
        activityMap.put("imconversationlist",KWIMMsgSessionActivity.class);
        activityMap.put("imconversation",SingleChatActivity.class);
        activityMap.put("imktalk",KTalkChatActivity.class);
        activityMap.put("imsharechatsession",KWChatSessionActivityForTransmis.class);
        activityMap.put("imcloudservice",KfChatActivity.class);
        activityMap.put("imaddbroadcastmessage",KWMassendActivity.class);
        activityMap.put("imbroadcastmessagelist",KWMassListActivity.class);
        activityMap.put("imbroadcastuserlist",KWMassContactPersonListActivity.class);
        activityMap.put("ktalkorderlist",KWIMOrderListActivity.class);
        activityMap.put("imaddressbook",KwImAddressBookActivity.class);
        activityMap.put("newimmsgbox",KWIMMsgSessionActivity.class);
        // KWRouterInterceptorWithIm.process also matches these two keys as destination keys. It
        // interrupts them and opens its own target page instead.
        activityMap.put("immychildconsultant",MsgSessionActivity.class);
        activityMap.put("mychildconsultantchat",MsgSessionActivity.class);
        // KWIMUrlInterceptor also handles cmd=sqqrcode on http urls. It starts this activity
        // directly, using the uid, nickname and usertype taken from the url.
        activityMap.put("sqqrcode", KWIMIndividualQRCodeActivity.class);
        activityMap.put("imairobot", KWIMAIChatActivity.class);
        activityMap.put("noticonversation", KWIMChatNoticeActivity.class);
        activityMap.put("imgroupmap",KWIMContactGroupListActivity.class);
        activityMap.put("imfindmanager",KWIMStoreManagerListActivity.class);
        activityMap.put("imfindexpert",KWIMDepartActivity.class);
        activityMap.put("imfindadviser",KWIMConsultantActivity.class);
        activityMap.put("imsocialnetworkmap",KWIMConnMapCmsActivity.class);

        activityMap.put("imchoosegroup",KWIMGroupListForShareActivity.class);
        activityMap.put("immyfans", KWIMConsultantFansActivity.class);


        activityMap.put("imchoosegoods", KWIMChooseProductActivity.class);
        activityMap.put("imusersharegoods", KWIMProductListActivity.class);

        activityMap.put("imdidiconversation", ButtlerAskChatActivity.class);
        activityMap.put("impregnantconsultantconversation", PregnantAskChatActivity.class);

    }



    /**
     * A plain map lookup with no fallback. The caller gets null for any command not registered
     * above, including a null cmd, since no null key is ever put.
     */
    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        return activityMap.get(cmd);
    }
}
