/*
 * Decides whether to skip a reconnect attempt. A counter lets one attempt through after a run of
 * skips, and the run's length depends on app and socket state. The state lasts across calls on one
 * instance.
 */
package com.quarinex.kidsocket.core.channel;

/**
 * 默认重连策略：第一次调用时不放弃重连</br>
 * 之后每次调用 count+1，count 超过上限则本次不放弃并清零，否则放弃</br>
 * appRunning  socketEnable  上限
 * true  true     0
 * true  false    4
 * false true     20
 * false false    40
 */
public class ReconnectionDefaultStrategy {
    private boolean hasConnect = false;//是否连接过
    private int giveUpCount = 0;//放弃次数


    public boolean giveUpThisReTry(boolean appRunning, boolean socketEnable, String TAG) {
        boolean giveUpReConnect = false;
        if (!hasConnect) {
            giveUpReConnect = false;
            hasConnect = true;
            System.out.println(TAG + "kid 还没有连接过，记录为连接连，且不放弃");
        } else {
            System.out.println(TAG + "曾经连接过");
            int giveUpMax = 0;
            // Example with appRunning true and socketEnable false (limit 4): calls two to five
            // skip with counts 1 to 4, and the sixth sees 5, retries and resets. With both flags
            // true the limit is 0, so no call after the first ever skips.
            giveUpCount++;
            if (appRunning) {
                if (!socketEnable) {
                    giveUpMax = 4;
                }
            } else {
                if (!socketEnable) {
                    giveUpMax = 40;
                } else {
                    giveUpMax = 20;
                }
            }
            if (giveUpCount > giveUpMax) {
                System.out.println(TAG + "已放弃" + giveUpCount + "次  超过" + giveUpMax + "次,本次重连不放弃");
                giveUpReConnect = false;
                giveUpCount = 0;
            } else {
                System.out.println(TAG + "已放弃" + giveUpCount + "次 没有超过" + giveUpMax + "次,本次重连放弃");
                giveUpReConnect = true;
            }
        }
        return giveUpReConnect;
    }
}
