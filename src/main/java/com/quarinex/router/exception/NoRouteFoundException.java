/*
 * Unchecked exception built from a detail message alone; callers need not declare it.
 */
package com.quarinex.router.exception;

/**
 * 没有找到路由
 */
public class NoRouteFoundException extends RuntimeException {

    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
