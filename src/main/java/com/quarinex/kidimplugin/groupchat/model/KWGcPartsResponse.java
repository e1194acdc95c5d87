/*
 * Models the member-list reply as response → content → result. The result carries a member count,
 * a lastUpdate string and an ArrayList of KWGcParter, and implements IKWGcPartsResult.
 * getParterList returns the concrete list field itself, while getIParterList hands that field to
 * KWGroupChatUtils to get an interface-typed list. numberCount is a separate stored value and is
 * not derived from the list size.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;

import java.util.ArrayList;

/**
 * 获取群成员列表
 */
public class KWGcPartsResponse extends ChatBaseResponse {

    private KWGcPartsContent content;

    public KWGcPartsContent getContent() {
        return content;
    }

    public void setContent(KWGcPartsContent content) {
        this.content = content;
    }

    public static class KWGcPartsContent {
        private KWGcPartsResult result;

        public KWGcPartsResult getResult() {
            return result;
        }

        public void setResult(KWGcPartsResult result) {
            this.result = result;
        }
    }

    public static class KWGcPartsResult implements IKWGcPartsResult {

        private int numberCount;// 群成员数量
        private ArrayList<KWGcParter> parterList;// 群成员列表
        private String lastUpdate;

        @Override
        public String getLastUpdate() {
            return lastUpdate;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        @Override
        public int getNumberCount() {
            return numberCount;
        }

        /**
         * Passes the current field to KWGroupChatUtils on every call instead of caching a
         * converted list, so a later setParterList is reflected in the next call.
         */
        @Override
        public ArrayList<IKWGcParter> getIParterList() {
            return KWGroupChatUtils.convertKWGcParterArr2IKWGcParterArr(parterList);
        }

        public void setNumberCount(int numberCount) {
            this.numberCount = numberCount;
        }

        public ArrayList<KWGcParter> getParterList() {
            return parterList;
        }

        public void setParterList(ArrayList<KWGcParter> parterList) {
            this.parterList = parterList;
        }

    }

}
