/*
 * Chat message body carrying one greeting text, parsed from JSON with fastjson and handed to
 * grouped display as a one-item list. Unlike the other AI bodies here, it asks for the left space
 * view to be hidden.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.ArrayList;
import java.util.List;

public class KWIMGreetingMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private GreetMessageObj greetMessageObj;

    public KWIMGreetingMsgBody() {
    }

    @Override
    public void dePersistent(String value) {
        // Parse exceptions are not caught here and go to the caller.
        greetMessageObj = JSON.parseObject(value, GreetMessageObj.class);
    }

    @Override
    public List kwGetGroupMsgItemList() {
        // The list always has exactly one element, and that element is null if no object has been
        // parsed yet.
        List list = new ArrayList();
        list.add(greetMessageObj);
        return list;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return true;
    }

    @Override
    public String kwGetContentType() {
        // Matches the key registered for the greeting holder in the factory.
        return "local_robot_greetingmsg";
    }

    public static class GreetMessageObj {

        private String greetingMsg;

        public String getGreetingMsg() {
            return greetingMsg;
        }

        public void setGreetingMsg(String greetingMsg) {
            this.greetingMsg = greetingMsg;
        }
    }
}
