/*
 * Frame header type codes, plus two connection status codes posted to the callback manager.
 */
package com.quarinex.kidgosocket.core.channel;

public interface MessageType {
    int SEND_INIT_TYPE = 7;

    int SEND_BUSSINESS_TYPE = 126;

    int RECEIVE_INIT_TYPE = 8;

    int RECEIVE_BUSSINESS_TYPE = 5;

    int PING_TYPE = 2;

    int PONG_TYPE = 3;
    // msg 处理
    int CONNECTED = 300;
    int CONNECTED_FAIL = 400;

}
