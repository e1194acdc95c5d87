/*
 * Receiver that KidSocketCallBackManager calls once for each socket response it delivers.
 */
package com.quarinex.kidgosocket.core;

import com.quarinex.kidgosocket.core.model.ISocketResponseMessage;

public interface KidSocketCallBack {

    public void socketMessageArrived(ISocketResponseMessage iSocketMessage);
}
