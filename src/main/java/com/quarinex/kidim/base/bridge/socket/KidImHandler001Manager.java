/*
 * Hands out the KidImHandler that processes "001" socket messages, one per direction-qualified
 * scene type from KWScenceTypeUtils.getSceneTypeWithDirect. Handlers live in a static map created
 * lazily by whichever method runs first. getInstance reuses or creates handlers, and
 * kwRegisterKidImHandler installs caller-supplied ones.
 */
package com.quarinex.kidim.base.bridge.socket;

import android.text.TextUtils;

import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.im.handler.KidImHandler;
import com.quarinex.kidim.im.handler.KidImHandler001;
import com.quarinex.kidim.im.handler.KidImHandler001KF;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

import java.util.HashMap;
import java.util.Map;

public class KidImHandler001Manager {

    private static volatile Map<String,KidImHandler> mKidImHandlerMap;

    public static synchronized KidImHandler getInstance(ISocketResponseMessage socketResponseMessage) {
        // Anything that is not an ImResponse001, including null, gets null.
        if(socketResponseMessage!=null&&socketResponseMessage instanceof ImResponse001){
            ImResponse001 imResponse001=(ImResponse001)socketResponseMessage;
            if(mKidImHandlerMap==null){
                mKidImHandlerMap=new HashMap<>();
            }
            // Assumes getContent() is non-null; a null content throws from here.
            String scenceTypeWithDirect= KWScenceTypeUtils.getSceneTypeWithDirect(imResponse001.getContent().getSceneType());
            KidSocketLogWithIm.kslog("scenceTypeWithDirect="+scenceTypeWithDirect,null);
            // Scene 15 never gets a handler created on demand: it returns only one installed
            // earlier through kwRegisterKidImHandler, and otherwise null.
            if(TextUtils.equals(imResponse001.getContent().getSceneType(), "15")){
                if(mKidImHandlerMap.containsKey(scenceTypeWithDirect)){
                    return mKidImHandlerMap.get(scenceTypeWithDirect);
                }else{
                    return null;
                }
            }else{
                // A handler is created once per key and then reused. A key already present is not
                // replaced, even when a null value was registered for it, so that lookup returns
                // null.
                if(!mKidImHandlerMap.containsKey(scenceTypeWithDirect)){
                    if(TextUtils.equals(scenceTypeWithDirect,"10B")){
                        mKidImHandlerMap.put(scenceTypeWithDirect,KidImHandler001KF.createKidImHandler());
                    }else{
                        mKidImHandlerMap.put(scenceTypeWithDirect,KidImHandler001.createKidImHandler());
                    }
                }
                KidSocketLogWithIm.kslog("mKidImHandlerMap size="+mKidImHandlerMap.size(),null);
                return mKidImHandlerMap.get(scenceTypeWithDirect);
            }
        }else{
            return null;
        }
    }

    public static void kwRegisterKidImHandler(String scenceType,KidImHandler kidImHandler){
        if(TextUtils.isEmpty(scenceType)){
            return;
        }
        String sceneTypeWithDirect=KWScenceTypeUtils.getSceneTypeWithDirect(scenceType);
        if(TextUtils.isEmpty(sceneTypeWithDirect)){
            return;
        }
        if(mKidImHandlerMap==null){
            mKidImHandlerMap=new HashMap<>();
        }
        // Replaces any handler already stored under the key, including one that getInstance
        // created.
        mKidImHandlerMap.put(sceneTypeWithDirect,kidImHandler);
    }
}
