/*
 * Single-method contract that maps a command string to a class.
 */
package com.quarinex.router.core.cmd;

public interface ICmdValue {
    Class<?> findValueByCmd(String cmd);
}
