/*
 * Callback for a group chat that receives incoming socket messages and the authentication outcome.
 */
package com.quarinex.kidgroupchat;

import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

public interface KidGroupMessageHandler {

    void handle(SocketSchemeMessage msg);

    void auth(boolean isSuccess,int retFlag,String retMsg);
}
