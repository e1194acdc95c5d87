/*
 * Holds toast texts from config and lets callers swap a default message for a configured one by
 * type.
 */
package com.quarinex.kidim.base.config.submodule;

import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.router.util.TextUtils;

import java.util.Map;

public class KWToastConfig {

    private String errorUIdMessage;//发送uid错误提示语

    private Map<String,String> messageUpgrade;//对一些消息取出展示文字


    public String getErrorUIdMessage() {
        return errorUIdMessage;
    }

    public void setErrorUIdMessage(String errorUIdMessage) {
        this.errorUIdMessage = errorUIdMessage;
    }

    public Map<String, String> getMessageUpgrade() {
        return messageUpgrade;
    }

    public void setMessageUpgrade(Map<String, String> messageUpgrade) {
        this.messageUpgrade = messageUpgrade;
    }

    /**
     * Looks up type in messageUpgrade and returns that text when it is non-empty, otherwise the
     * given message; with {"a":"Hi"}, type "a" gives "Hi" and type "b" gives the input. A missing
     * config or map, or any Throwable, also falls back to the input.
     */
    public static String kwFetchTypeMessage(String message,String type){
        try {
            KWToastConfig kwToastConfig = KWConfigManager.kwObtainToastConfig();
            if(kwToastConfig != null && kwToastConfig.getMessageUpgrade() != null){
                String messageConfig = kwToastConfig.getMessageUpgrade().get(type);
                if(!TextUtils.isEmpty(messageConfig)){
                    message = messageConfig;
                }
            }
        }catch (Throwable e){

        }
        return message;
    }
}
