/*
 * Wraps a single user profile as the data payload of a BaseBean response.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import com.quarinex.kidim.ui.ktailnoticemsg.model.BaseBean;

public class KWUserResponse extends BaseBean {
    private KWGroupBBSUserInfo data;

    public KWGroupBBSUserInfo getData() {
        return data;
    }

    public void setData(KWGroupBBSUserInfo data) {
        this.data = data;
    }
}
