/*
 * Send-state codes for a message, running from 0 to 4.
 */
package com.quarinex.kidim.msg.constants;

public interface MsgStatus {
    int SENDING = 0; // 发送中
    int SUCCESS = 1; // 发送成功
    int FAILED = 2;  // 发送失败
    int SENDED = 3;
    int READED = 4;
}
