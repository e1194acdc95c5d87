/*
 * Single-method callback that processes an IMsg and reports a boolean result.
 */
package com.quarinex.component.remindmsg.handle;

import com.quarinex.component.remindmsg.local.IMsg;

public interface IMsgHandler {
   boolean handle(IMsg msg);
}
