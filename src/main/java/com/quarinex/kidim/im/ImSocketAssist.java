/*
 * Bridges the socket library to IM messages by refreshing the socket host over HTTP and turning
 * each raw socket message into a typed response. Decoding uses a map from bus type to class that
 * is filled in the constructor. A mapped message is passed to the notice handler synchronously
 * before it is returned, and an unmapped bus type becomes ImResponseFinal. On failure the code
 * falls back to the raw message or to the previous host.
 */
package com.quarinex.kidim.im;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.kidim.im.handler.KidImHandler001;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.im.response.ImResponse10000;
import com.quarinex.kidim.im.response.ImResponseFinal;
import com.quarinex.kidsocket.core.assist.ISocketAssist;
import com.quarinex.kidsocket.core.assist.SocketConfig;
import com.quarinex.kidsocket.core.channel.SocketHost;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;
import com.quarinex.kidsocket.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ImSocketAssist implements ISocketAssist {

    /**
     * Keyed by the bus type string read from each message's data and consulted on every
     * conversion, so anything registerMapping puts here is used by later conversions.
     */
    private Map<String, Class> mapping = new HashMap<>();

    public ImSocketAssist() {
        mapping.put("10000", ImResponse10000.class);
        mapping.put("001", ImResponse001.class);
        // registerMapping gets the map after the two built-in entries are in it. It runs inside
        // this constructor, so a subclass's own field initializers have not run yet when it is
        // called.
        registerMapping(mapping);
    }

    @Override
    public SocketHost freshHost(String fetchHostUrl, SocketHost sourceHost) {
        try {
            String result = HttpUtil.doGet(fetchHostUrl);
            ImSocketHost imSocketHost = JSON.parseObject(result, ImSocketHost.class);
            if (imSocketHost != null&&imSocketHost.getContent()!=null) {
                return imSocketHost.getContent().getResult();
            }else{
                reportLogMessage("freshHost 接口返回 null,返回sourceHost",null);
            }
        } catch (Throwable e) {
            reportLogMessage("freshHost 请求异常",e);
        }
        return sourceHost;
    }


    @Override
    public ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage socketSchemeMessage) {
        // Starts as the raw scheme message, so empty data, data without a bus type key, or any
        // exception all return the unconverted message.
        ISocketResponseMessage message = socketSchemeMessage;
        try {
            String dataStr = socketSchemeMessage.getDataMessage();
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject jobj = JSON.parseObject(dataStr);
                if (jobj.containsKey(SocketConfig.BUSTYPE)) {
                    String busType = jobj.get(SocketConfig.BUSTYPE).toString();
                    if (mapping.containsKey(busType)) {
                        // Every mapped type goes to the 001 handler, including "10000". The
                        // handler ignores anything that is not an ImResponse001, so only "001"
                        // payloads cause side effects, and they run before this method returns.
                        message = (ISocketResponseMessage) JSON.parseObject(dataStr, mapping.get(busType));
                        KidImHandler001.getInstance().handle(message);
                    }else{
                        // An unknown bus type returns early as ImResponseFinal and skips the
                        // handler entirely.
                        reportLogMessage("convertSocketResponseMsg 采用保底的 ImResponseFinal",null);
                        return JSON.parseObject(dataStr, ImResponseFinal.class);
                    }
                }
            }
        } catch (Throwable e) {
            reportLogMessage("convertSocketResponseMsg执行异常",e);
            // This also covers a failure in the handler lookup after a successful parse. For
            // example, if KidIm's instrument is not the IM wrapper, the cast fails and the already
            // parsed message is discarded in favour of the raw one.
            message = socketSchemeMessage;
        }
        return message;
    }

}
