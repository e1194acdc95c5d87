package com.quarinex.wdim.bean;

import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.kidim.ui.ktailnoticemsg.model.BaseBean;

/**
 * Reply of the consult service: the status fields of BaseBean (success on code 1001 or errno 0, the message from
 * msg, message or errmsg) and the payload in data.
 */
public class WDBean<T> extends BaseBean implements IProguardKeeper {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
