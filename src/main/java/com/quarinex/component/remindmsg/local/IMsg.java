package com.quarinex.component.remindmsg.local;

import com.quarinex.component.remindmsg.handle.IMsgHandler;

import java.io.Serializable;

/**
 * Serializable so a message can travel inside an Intent or Bundle. Implementations must keep their
 * fields serializable too.
 */
public interface IMsg extends Serializable {

    /**
     * 跳转类型
     *
     * @return 跳转类型
     */
    String getJumpType();

    /**
     * 跳转链接
     *
     * @return 跳转链接
     */
    String getJumpUrl();

    /**
     * 处理器
     *
     * @return 消息处理器
     */
    IMsgHandler getMsgHandler();


    /**
     * 消息id
     *
     * @return 消息id
     */
    int getMsgId();


    /**
     * 消息类型
     *
     * @return 消息类型
     */
    String getType();

    /**
     * 推送文案
     *
     * @return 推送文案
     */
    String getPushContent();

    /**
     * 推送标题
     *
     * @return 推送标题
     */
    String getPushTitle();


    /**
     * 是否可以进行替换
     *
     * @return false 不能替换  true 可替换
     */
    boolean isReplace();


}
