/*
 * Chat message body holding a list of action entries parsed from JSON. dePersistent fills it with
 * fastjson, and kwGetGroupMsgItemList hands the list on for grouped display. The content type
 * matches the key the factory registers for the action menu holder.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMAIActionMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private AIActionArraryMessageObj aiActionArraryMessageObj;


    @Override
    public void dePersistent(String json) {
        // Parse exceptions are not caught here and reach the caller. Each call replaces the
        // previously held object.
        aiActionArraryMessageObj = JSON.parseObject(json, AIActionArraryMessageObj.class);
    }

    @Override
    public List kwGetGroupMsgItemList() {
        // Null until dePersistent has produced an object, and also null when the JSON has no
        // aiActionList.
        return aiActionArraryMessageObj != null ? aiActionArraryMessageObj.getAiActionList() : null;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "local_robot_actionmenu";
    }

    public static class AIActionArraryMessageObj {

        private List<KWAIActionDetailResponse.AiAction> aiActionList;

        public List<KWAIActionDetailResponse.AiAction> getAiActionList() {
            return aiActionList;
        }

        public void setAiActionList(List<KWAIActionDetailResponse.AiAction> aiActionList) {
            this.aiActionList = aiActionList;
        }
    }
}
