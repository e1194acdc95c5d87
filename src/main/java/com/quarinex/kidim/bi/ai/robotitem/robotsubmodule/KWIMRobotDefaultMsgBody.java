/*
 * Wraps raw message text, with no JSON parsing, in a RobotMessageObj and offers it as a one-item
 * list under content type "text".
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.ArrayList;
import java.util.List;

public class KWIMRobotDefaultMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private KWIMRobotDefaultMsgBody.RobotMessageObj robotMessageObj;

    @Override
    public void dePersistent(String dataStr) {
        // Each call replaces the holder with a fresh one, so the latest text wins.
        robotMessageObj = new KWIMRobotDefaultMsgBody.RobotMessageObj();
        robotMessageObj.setMessage(dataStr);
    }

    /**
     * Always a new list of exactly one element. That element is null if dePersistent has not run
     * yet.
     */
    @Override
    public List kwGetGroupMsgItemList() {
        List list = new ArrayList();
        list.add(robotMessageObj);
        return list;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "text";
    }


    public static class RobotMessageObj {

        private String message;

        public String getMessage() {
            // Null text reads as the empty string.
            return message == null ? "" : message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


}
