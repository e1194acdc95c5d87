/*
 * Callback contract for handing a caught Throwable to a handler.
 */
package com.quarinex.materiallibrary;

public interface IkwExceptionHandler {

    /**
     * 异常处理
     */
    void handle(Throwable cause);
}
