package com.quarinex.kidsocket.core.assist;

import com.quarinex.kidsocket.core.channel.SocketHost;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

import java.util.Map;

/**
 * 负责给IKidSocketEngine剥离出动态的功能，例如收到消息后的处理
 */

public interface ISocketAssist {
    /**
     * 对收到的socket消息进行转换
     */
    public ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage socketSchemeMessage);

    /**
     * 获取要连接的ip和port
     * @param originalHostUrl 初始化配置地址
     * @param oldSocketHost 上一次连接的ip和port
     * @return 要连接的ip和port
     */
    public SocketHost freshHost(String originalHostUrl, SocketHost oldSocketHost);

    /**
     * 是否放弃本次重新连接
     */
    public boolean giveUpThisReconnect();

    //重连倍率
    public int getReconnectRatio();

    /**
     * 存日志
     * @param msg
     * @param t
     */
    public void reportLogMessage(String msg, Throwable t);

    //注册业务类型映射
    public void registerMapping(final Map<String, Class> mapper);


}
