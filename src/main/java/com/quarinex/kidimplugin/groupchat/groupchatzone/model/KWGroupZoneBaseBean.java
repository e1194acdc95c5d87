package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import com.quarinex.kidim.ui.ktailnoticemsg.model.BaseBean;

/**
 * Reply of the zone's (BBS) requests: the status fields of BaseBean (success on code 1001 or errno 0) and the
 * payload in data.
 */
public class KWGroupZoneBaseBean<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
