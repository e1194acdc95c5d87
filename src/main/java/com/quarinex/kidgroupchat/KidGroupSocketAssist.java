/*
 * Base socket helper for group chat that refreshes the server host over HTTP and passes incoming
 * messages through after logging them. The message-type mapping is filled once at construction by
 * registerMapping. freshHost falls back to the current host whenever the fetch or the parse yields
 * nothing usable.
 */
package com.quarinex.kidgroupchat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidgosocket.core.assist.ISocketAssist;
import com.quarinex.kidgosocket.core.channel.SocketHost;
import com.quarinex.kidgosocket.core.model.ISocketResponseMessage;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;
import com.quarinex.kidgosocket.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

abstract public class KidGroupSocketAssist implements ISocketAssist {

    private Map<String, Class> mapping = new HashMap<>();

    /**
     * registerMapping runs before any subclass field initializers, so an implementation must not
     * depend on its own fields.
     */
    public KidGroupSocketAssist() {
        registerMapping(mapping);
    }

    @Override
    public SocketHost freshHost(String fetchHostUrl, SocketHost sourceHost) {
        try {
            String result = HttpUtil.doGet(fetchHostUrl);
            GroupSocketHost imSocketHost = JSON.parseObject(result, GroupSocketHost.class);
            // Takes the first host in the returned list; a null body, a null list or an empty list
            // keeps sourceHost.
            if (imSocketHost != null && imSocketHost.getData() != null && imSocketHost.getData().size() != 0) {
                return imSocketHost.getData().get(0);
            } else {
                reportLogMessage("freshHost 接口返回 null,返回sourceHost", null);
            }
        } catch (Throwable e) {
            reportLogMessage("freshHost 请求异常", e);
        }
        return sourceHost;
    }

    @Override
    public ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage socketSchemeMessage) {

        try {
            String dataStr = socketSchemeMessage.getDataMessage();

            if (!TextUtils.isEmpty(dataStr)) {
                reportLogMessage("dataStr=" + dataStr, null);
            }
        } catch (Throwable e) {
            reportLogMessage("convertSocketResponseMsg执行异常", e);
        }
        // The message is returned as the same object; only its data string is logged, and only
        // when it is non-empty.
        return socketSchemeMessage;
    }
}
