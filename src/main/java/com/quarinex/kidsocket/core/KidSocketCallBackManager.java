/*
 * Keeps an ordered list of socket callbacks and passes each received message to all of them, with
 * the newest registration first. The list is created lazily on the first register call.
 */
package com.quarinex.kidsocket.core;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：push回调管理
 */

public class KidSocketCallBackManager {


    private List<KidSocketCallBack> kidSocketCallBackList;

    public void register(KidSocketCallBack kidSocketCallBack){
        if (kidSocketCallBackList == null){
            kidSocketCallBackList = new ArrayList<>();
        }
        if (kidSocketCallBack!= null){
            // Null callbacks are skipped; registering the same callback twice adds it twice, and
            // it is then called twice.
            kidSocketCallBackList.add(0,kidSocketCallBack);//增加到头部，保证最后接入的优先消费消息
        }
    }

    public void unRegister(KidSocketCallBack kidSocketCallBack){
        if (kidSocketCallBackList != null){
            kidSocketCallBackList.remove(kidSocketCallBack);
        }
    }


    public void receiveSocketMsg(ISocketResponseMessage socketResponseMessage){
        try {
            if (kidSocketCallBackList != null){
                //先赋值，在遍历，如果在遍历的过程中，list中的元素变化，会报java.util.ConcurrentModificationException
                List<KidSocketCallBack> operationKidSocketCallBackList = new ArrayList<>();
                operationKidSocketCallBackList.addAll(kidSocketCallBackList);
                for (KidSocketCallBack kidSocketCallBack:operationKidSocketCallBackList){
                    kidSocketCallBack.socketMessageArrived(socketResponseMessage);
                }
            }
        }catch (Throwable throwable){

        }
    }

}
