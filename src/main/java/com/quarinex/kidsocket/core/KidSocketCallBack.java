/*
 * Callback that receives each socket response message passed to it.
 */
package com.quarinex.kidsocket.core;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

public interface KidSocketCallBack {

    void socketMessageArrived(ISocketResponseMessage socketResponseMessage);

}
