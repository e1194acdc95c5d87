/*
 * Question payload sent with a follow-up consult request through the presenter's goOnConsult,
 * carrying sender details and a list of typed message entries.
 */
package com.quarinex.wdim.bean;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;

public class WDIMConsultQuestion implements IProguardKeeper {
    public String id;
    public String businessKey;
    public String fromUserId;
    public String fromUserName;
    public String appCode;
    public String terminalType;
    public String identifie;
    public ArrayList<MsgBody> msgBody;

    /**
     * One message entry: a numeric type code paired with its content text.
     */
    public static class MsgBody implements IProguardKeeper {
        public int msgType;
        public String msgContent;
    }
}
