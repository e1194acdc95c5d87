package com.quarinex.kidim.msg.constants;

/**
 * 消息是否已读状态
 */
public interface MsgReadStatus {

	/**
	 * 接收:未读
	 * 发送:未接受处理
	 */
	int NOT = 0;
	/**
	 * 接收:已读
	 * 发送:接受确认
	 */
	int READED = 1;
	/**
	 * 接收:已播放
	 * 发送:接受流转
	 */
	int PLAYED = 2;

}
