/*
 * Status flags a response body exposes so MVPRequestListener can route it.
 */
package com.quarinex.component.mvp;

/**
 * 通过此接口来判断后端返回结果的状态
 */

public interface ResponseStatus {

    boolean success();

    boolean reLogin();
    String getMessage();

    int getCode();
}
