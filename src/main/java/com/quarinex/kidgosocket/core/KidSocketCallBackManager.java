/*
 * Keeps a lazily created list of KidSocketCallBack listeners and hands each incoming response to
 * them in turn. KidSocketInstrument registers one listener per Flowable subscriber and removes it
 * when that subscription is cancelled.
 */
package com.quarinex.kidgosocket.core;

import com.quarinex.kidgosocket.core.model.ISocketResponseMessage;

import java.util.ArrayList;
import java.util.List;

public class KidSocketCallBackManager {

    private List<KidSocketCallBack> kidSocketCallBackList;

    public void register(KidSocketCallBack kidSocketCallBack) {
        if (kidSocketCallBackList == null) {
            kidSocketCallBackList = new ArrayList<>();
        }
        if (kidSocketCallBack != null) {
            // Inserting at index 0 makes the newest listener run first; a listener registered
            // twice receives each message twice.
            kidSocketCallBackList.add(0,kidSocketCallBack);
        }
    }

    public void unRegister(KidSocketCallBack kidSocketCallBack) {
        if (kidSocketCallBackList != null) {
            kidSocketCallBackList.remove(kidSocketCallBack);
        }
    }

    public void receiveSocketMsg(ISocketResponseMessage iSocketResponseMessage) {
        // A throw from any callback ends delivery of this message, so later listeners are skipped,
        // and the throwable is swallowed.
        try {
            if (kidSocketCallBackList != null) {
                // Iterating a copy lets a callback register or unregister during delivery without
                // a ConcurrentModificationException on the live list.
                List<KidSocketCallBack> operationKidSocketCallBackList = new ArrayList<>();
                operationKidSocketCallBackList.addAll(kidSocketCallBackList);
                for (KidSocketCallBack kidSocketCallBack : operationKidSocketCallBackList) {
                    kidSocketCallBack.socketMessageArrived(iSocketResponseMessage);
                }
            }
        } catch (Throwable e) {

        }
    }
}
