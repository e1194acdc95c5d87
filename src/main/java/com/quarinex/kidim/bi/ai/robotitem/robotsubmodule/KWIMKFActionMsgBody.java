/*
 * Gathers a hot question and a list of actions from a JSON payload into one flat item list under
 * content type "local_kf_actionmenu". dePersistent parses the payload straight into
 * AIActionArraryMessageObj with fastjson, with no empty check or catch. kwGetGroupMsgItemList then
 * flattens the parsed object.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.ArrayList;
import java.util.List;

public class KWIMKFActionMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private AIActionArraryMessageObj aiActionArraryMessageObj;

    @Override
    public void dePersistent(String dataStr) {
        aiActionArraryMessageObj = JSON.parseObject(dataStr, AIActionArraryMessageObj.class);
    }

    /**
     * Builds a new list on each call, with the hot question first if present and then every action
     * in order. For example, one question and two actions give [question, action1, action2]. The
     * list is never null and is empty before a parse.
     */
    @Override
    public List kwGetGroupMsgItemList() {
        List list = new ArrayList();
        if (aiActionArraryMessageObj == null) {
            return list;
        }
        if (aiActionArraryMessageObj.getHotQuestion() != null) {
            list.add(aiActionArraryMessageObj.getHotQuestion());
        }
        if (aiActionArraryMessageObj.getAiActionList() != null) {
            list.addAll(aiActionArraryMessageObj.getAiActionList());
        }
        return list;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "local_kf_actionmenu";
    }

    public static class AIActionArraryMessageObj {
        private List<KWAIActionDetailResponse.AiAction> aiActionList;
        private KWAIActionDetailResponse.HotQuestion hotQuestion;

        public List<KWAIActionDetailResponse.AiAction> getAiActionList() {
            return aiActionList;
        }

        public void setAiActionList(List<KWAIActionDetailResponse.AiAction> aiActionList) {
            this.aiActionList = aiActionList;
        }

        public KWAIActionDetailResponse.HotQuestion getHotQuestion() {
            return hotQuestion;
        }

        public void setHotQuestion(KWAIActionDetailResponse.HotQuestion hotQuestion) {
            this.hotQuestion = hotQuestion;
        }
    }
}
