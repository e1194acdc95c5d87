/*
 * Stand-in for UMConfigure of Umeng's common SDK (com.umeng.umsdk:common, which no registry serves): only the
 * member that Umeng push 6.0.1 reads, its debug log.
 */
package com.umeng.commonsdk;

import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {

    public static UMLog umDebugLog = new UMLog();
}
