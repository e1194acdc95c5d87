/*
 * Turns raw socket frames into typed IM responses and refreshes the socket host over HTTP. The
 * constructor fills a map from business-type code to response class, then passes it to
 * registerMapping for further entries. convertSocketResponseMsg reads the busType field of the
 * frame's JSON and deserializes into the mapped class. It falls back to ImResponseFinal for
 * unknown codes and to the untouched frame on missing data, missing busType or any error.
 */
package com.quarinex.kidim.base.bridge.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.kidim.base.bridge.rxhttp.KWIMService;
import com.quarinex.kidim.im.ImSocketHost;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.im.response.ImResponse002;
import com.quarinex.kidim.im.response.ImResponse10000;
import com.quarinex.kidim.im.response.ImResponseFinal;
import com.quarinex.kidsocket.core.assist.ISocketAssist;
import com.quarinex.kidsocket.core.assist.SocketConfig;
import com.quarinex.kidsocket.core.channel.SocketHost;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class ImSocketAssist implements ISocketAssist{

    private Map<String, Class> mapping = new HashMap<>();

    public ImSocketAssist(){
        mapping.put("10000", ImResponse10000.class);
        mapping.put("001", ImResponse001.class);
        mapping.put("002", ImResponse002.class);
        // registerMapping runs inside this constructor, so an override in a subclass runs before
        // that subclass's own field initializers.
        registerMapping(mapping);
    }

    @Override
    public SocketHost freshHost(String errorCode,SocketHost sourceHost) {
        try {
            // A null body or null content returns sourceHost, and so does any Throwable caught
            // below, so the caller always gets a host object back.
            ImSocketHost imSocketHost = KWServiceGenerator.createService(KWIMService.class).refreshImSocketHost(errorCode).execute().body();
            if (imSocketHost != null && imSocketHost.getContent() != null) {
                return imSocketHost.getContent().getResult();
            }
            reportLogMessage("freshHost 接口返回 null,返回sourceHost",null);
            return sourceHost;
        }catch (Throwable th){
            reportLogMessage("freshHost 请求异常",th);
            return sourceHost;
        }
    }


    @Override
    public ISocketResponseMessage convertSocketResponseMsg(SocketSchemeMessage socketSchemeMessage) {
        try{
            String jsonStr = socketSchemeMessage.getDataMessage();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                if (jsonObject.containsKey(SocketConfig.BUSTYPE)) {
                    // toString turns whatever JSON value sits under the key into the lookup
                    // string, so a number 10000 matches the "10000" entry.
                    String bizType = jsonObject.get(SocketConfig.BUSTYPE).toString();
                    if (mapping.containsKey(bizType)) {
                        // The cast relies on every mapped class implementing
                        // ISocketResponseMessage; a ClassCastException is caught below and the
                        // original frame is returned.
                        return (ISocketResponseMessage) JSON.parseObject(jsonStr, mapping.get(bizType));
                    }
                    reportLogMessage("convertSocketResponseMsg 采用保底的 ImResponseFinal",null);
                    return JSON.parseObject(jsonStr, ImResponseFinal.class);
                }
            }
            return socketSchemeMessage;
        } catch (Throwable th) {
            reportLogMessage("convertSocketResponseMsg执行异常",th);
            return socketSchemeMessage;
        }
    }

}
