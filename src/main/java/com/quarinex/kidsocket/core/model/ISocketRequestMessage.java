/*
 * Outgoing message contract: serialise renders the message as a string.
 */
package com.quarinex.kidsocket.core.model;

public interface ISocketRequestMessage {
    String serialise();
}
