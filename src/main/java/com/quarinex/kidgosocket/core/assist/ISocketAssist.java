/*
 * Callbacks the socket layer consults for reconnect decisions and pacing, logging, choosing the
 * target host, and converting or mapping incoming messages; the channel code reaches it through
 * the instrument's config on every use.
 */
package com.quarinex.kidgosocket.core.assist;

import com.quarinex.kidgosocket.core.channel.SocketHost;
import com.quarinex.kidgosocket.core.model.ISocketResponseMessage;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

import java.util.Map;

/**
 * 辅助SocketManager的一些定制化切面拦截
 *
 */
public interface ISocketAssist {
    boolean giveUpThisReconnect();

    int getReconnectRatio();

    void reportLogMessage(String msg, Throwable throwable);

    ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage schemeMessage);

    SocketHost freshHost(String host, SocketHost oldHost);

    void registerMapping(Map<String, Class> mapping);
}
