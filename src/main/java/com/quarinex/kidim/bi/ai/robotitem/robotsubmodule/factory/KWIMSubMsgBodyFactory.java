/*
 * Maps a robot sub-message type string to a new, empty message body object that the caller can
 * then fill in. The single static method compares the string in a fixed order against nineteen
 * exact keys and returns a new instance of the matching body class, or null when nothing matches.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.factory;

import android.text.TextUtils;

import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMAIActionMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMActivityMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMArticleMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMAskExpertMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMConsultantMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMCourseMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMEatMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMFetalMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMGreetingMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMGroupMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMKFActionMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMLeaseMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMParentChildRadioMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMProductMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMRobotDefaultMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMServiceMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMShopMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMStoreMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMVaccineMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgBody;

public class KWIMSubMsgBodyFactory {

    /**
     * Each call builds a fresh object, so two calls with the same key never share state.
     * TextUtils.equals handles null, so a null type matches no key and falls through to the final
     * null. Matching is exact and case-sensitive, so "Product" or " product" returns null. All
     * keys are distinct, so the order of the chain only changes how many comparisons run, not
     * which body comes back.
     */
    public static ChatMsgBody createSubMsgBody(String type) {
        if (TextUtils.equals(type, "product")) {
            return new KWIMProductMsgBody();
        } else if (TextUtils.equals(type, "10001")) {
            // The numeric key is compared as text, so only the string "10001" matches; a numeric
            // id must be turned into a string before it is passed in.
            return new KWIMEatMsgBody();
        } else if (TextUtils.equals(type, "consultant")) {
            return new KWIMConsultantMsgBody();
        } else if (TextUtils.equals(type, "local_robot_greetingmsg")) {
            return new KWIMGreetingMsgBody();
        } else if (TextUtils.equals(type, "local_robot_actionmenu")) {
            return new KWIMAIActionMsgBody();
        } else if (TextUtils.equals(type, "text")) {
            // The plain "text" key yields the robot default body rather than a text-specific
            // class.
            return new KWIMRobotDefaultMsgBody();
        } else if (TextUtils.equals(type, "ams")) {
            return new KWIMArticleMsgBody();
        } else if (TextUtils.equals(type, "store")) {
            return new KWIMStoreMsgBody();
        } else if (TextUtils.equals(type, "ias")) {
            return new KWIMActivityMsgBody();
        } else if (TextUtils.equals(type, "shop")) {
            return new KWIMShopMsgBody();
        } else if (TextUtils.equals(type, "talk")) {
            return new KWIMGroupMsgBody();
        } else if (TextUtils.equals(type, "cls")) {
            return new KWIMLeaseMsgBody();
        } else if (TextUtils.equals(type, "fchild")) {
            return new KWIMServiceMsgBody();
        } else if (TextUtils.equals(type, "czj")) {
            return new KWIMCourseMsgBody();
        } else if (TextUtils.equals(type, "parentchild_radio")) {
            return new KWIMParentChildRadioMsgBody();
        } else if (TextUtils.equals(type, "quickening")) {
            return new KWIMFetalMsgBody();
        } else if (TextUtils.equals(type, "vaccine")) {
            return new KWIMVaccineMsgBody();
        } else if (TextUtils.equals(type, "experts")) {
            return new KWIMAskExpertMsgBody();
        } else if (TextUtils.equals(type, "local_kf_actionmenu")) {
            return new KWIMKFActionMsgBody();
        }
        // Callers must handle null here. Any unknown or empty type reaches this line, for example
        // "video" fails all nineteen comparisons and returns null.
        return null;
    }

}
