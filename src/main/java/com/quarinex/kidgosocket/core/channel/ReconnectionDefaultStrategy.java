/*
 * Decides whether to skip a reconnect round, based on whether the app is running and whether the
 * socket is enabled.
 */
package com.quarinex.kidgosocket.core.channel;

public class ReconnectionDefaultStrategy {
    private boolean hasConnect = false;
    private int giveUpCount = 0;

    public boolean giveUpThisReTry(boolean appRunning, boolean socketEnable) {
        // The first call never gives up; it only records that a connection has been tried.
        if (!hasConnect) {
            hasConnect = true;
            System.out.println("KSL_GROUP kid group 还没有连接过，记录为连接连，且不放弃");
            return false;
        } else {
            System.out.println("KSL_GROUP 曾经连接过");
            int maxgiveUpCount = 0;
            giveUpCount++;

            // Skips allowed before a forced retry: 0 when running and enabled, 4 when running
            // only, 20 when enabled only, 40 when neither.
            if (appRunning) {
                if (socketEnable) {
                    maxgiveUpCount = 0;
                } else {
                    maxgiveUpCount = 4;
                }
            } else {
                if (socketEnable) {
                    maxgiveUpCount = 20;
                } else {
                    maxgiveUpCount = 40;
                }
            }

            // The counter resets whenever a retry goes ahead; with a limit of 20, calls 2 to 21
            // give up and call 22 retries, and with a limit of 0 every call after the first
            // retries.
            if (giveUpCount > maxgiveUpCount) {
                System.out.println("KSL_GROUP 已放弃" + giveUpCount + "次 KSL_GROUP 超过" + maxgiveUpCount + "次,本次重连不放弃");
                giveUpCount = 0;
                return false;
            } else {
                System.out.println("KSL_GROUP 已放弃" + giveUpCount + "次 KSL_GROUP 没有超过" + maxgiveUpCount + "次,本次重连放弃");
                return true;
            }

        }
    }
}
