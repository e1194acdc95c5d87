package com.quarinex.component.function.router;

/**
 * One table of router commands: answers the class that a cmd opens, or null when the table doesn't know it.
 */
public interface IKWCmdValue {
    Class<?> kwFindValueByCmd(String cmd);
}
