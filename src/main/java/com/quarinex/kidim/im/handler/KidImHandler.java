/*
 * Contract for processing one decoded socket message of any type.
 */
package com.quarinex.kidim.im.handler;

public interface KidImHandler {
    void handle(Object object);
}
