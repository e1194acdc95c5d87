/*
 * Single-method callback that tests an IMsg and answers with a boolean.
 */
package com.quarinex.component.remindmsg.handle;

import com.quarinex.component.remindmsg.local.IMsg;

public interface IMsgFilter {
    boolean filter(IMsg msg);
}
