/*
 * Direction codes for a message: 0 means received and 1 means sent.
 */
package com.quarinex.kidim.msg.constants;

public interface MsgChannel {

	public int RECEIVE = 0;
	public int SEND = 1;

}
