/*
 * Parses a JSON payload holding a data array of shops into ShopMsg and ShopObj beans. Once
 * dePersistent has run, the array is served as the item list under content type "shop".
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMShopMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private ShopMsg shopMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null when nothing has parsed or the data key was missing.
        return shopMsg != null ? shopMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Empty or null input keeps the earlier shopMsg.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // Parse errors are only printed, and shopMsg then keeps its earlier value.
            shopMsg = JSON.parseObject(dataStr, ShopMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "shop";
    }

    public static class ShopMsg {
        private List<ShopObj> data;

        public List<ShopObj> getData() {
            return data;
        }

        public void setData(List<ShopObj> data) {
            this.data = data;
        }
    }

    /**
     * One shop entry. shopId, businessId and operation are ints, so an absent key reads as 0
     * rather than null. The shop name and icon are strings that stay null when absent.
     */
    public static class ShopObj {
        private int shopId;
        private String shopName;
        private String icon;
        private int businessId;
        private int operation;

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }
    }

}
