/*
 * Holds a single sub-type code, NORMAL, whose value is 1.
 */
package com.quarinex.kidim.msg.constants;

public interface MsgSubType {

	/**
	 * 通用消息
	 */
	int NORMAL = 0x1;
}
