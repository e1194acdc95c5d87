package com.quarinex.kidsocket.core.channel;

/**
 * 消息类型
 */
public interface MessageType {

    // 心跳检测包
    int PING_TYPE = 0;
    int PONG_TYPE = 1;

    // Socket 设备初始化类型
    int INIT_TYPE = 2;

    // 用户业务
    int BUSSINESS_TYPE = 3;


    // 连接失败回调 自己定义
    int CONNECTED_FAIL = 400;

    // 连接成功回调
    int CONNECTED = 300;

}
