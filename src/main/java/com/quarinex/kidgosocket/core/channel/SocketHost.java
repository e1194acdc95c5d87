package com.quarinex.kidgosocket.core.channel;

/**
 * Address of the group socket server, as kidsocket's host lookup answers it ({"host":..., "port":...}).
 */
public class SocketHost extends com.quarinex.kidsocket.core.channel.SocketHost {

    public SocketHost() {
    }

    public SocketHost(String host, int port) {
        super(host, port);
    }
}
