/*
 * Supplies socket helper behaviour: fetching a replacement host over HTTP and turning raw socket
 * messages into typed response objects. The constructor seeds a bus-type-to-class map with the
 * push type and hands it to registerMapping. convertSocketResponseMsg later looks up each
 * message's bus type in that same map. Both methods catch every Throwable, log it through
 * reportLogMessage and return their input on failure.
 */
package com.quarinex.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidsocket.core.assist.ISocketAssist;
import com.quarinex.kidsocket.core.assist.SocketConfig;
import com.quarinex.kidsocket.core.channel.SocketHost;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;
import com.quarinex.kidsocket.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * kidSocket 处理辅助类 非必须实现
 */

public abstract class PushSocketAssist implements ISocketAssist {

    private Map<String, Class> mapping = new HashMap<>();

    /**
     * 配置自定义响应类型数据转换映射
     */
    public PushSocketAssist() {
        mapping.put(PushResponseType.TYPE_PUSH, KidPushResponse.class);
        // Called from inside the constructor, so a subclass override sees the push entry already
        // in the map but runs before that subclass's own field initializers.
        registerMapping(mapping);
    }

    @Override
    public SocketHost freshHost(String fetchHostUrl, SocketHost sourceHost) {
        SocketHost host;
        try {
            String result = HttpUtil.doGet(fetchHostUrl);
            host = JSON.parseObject(result, SocketHost.class);
            // If parsing yields null, this line throws, and the catch then returns sourceHost.
            reportLogMessage("获取到新的ip:" + host.getHost() + ":" + host.getPort(), null);
        } catch (Throwable e) {
            reportLogMessage("freshHost 请求异常", e);
            host = sourceHost;
        }
        return host;
    }

    @Override
    public ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage message) {
        ISocketResponseMessage iSocketResponseMessage = message;
        try {
            String dataStr = message.getDataMessage();
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject jobj = JSON.parseObject(dataStr);
                // Example: data whose bus-type field equals TYPE_PUSH is reparsed in full as
                // KidPushResponse. A missing key or an unmapped type leaves the original message
                // as the result.
                if (jobj.containsKey(SocketConfig.BUSTYPE)) {
                    String busType = jobj.get(SocketConfig.BUSTYPE).toString();
                    if (mapping.containsKey(busType)) {
                        // A mapped class that does not implement ISocketResponseMessage fails this
                        // cast, and the catch returns the original message.
                        iSocketResponseMessage = (ISocketResponseMessage) JSON.parseObject(dataStr,mapping.get(busType));
                    }
                }
            }
        } catch (Throwable e) {
            reportLogMessage("convertSocketResponseMsg执行异常2", e);
        }
        return iSocketResponseMessage;
    }
}
