/*
 * Marker interface with no members for response messages.
 */
package com.quarinex.kidsocket.core.model;

public interface ISocketResponseMessage {
}
