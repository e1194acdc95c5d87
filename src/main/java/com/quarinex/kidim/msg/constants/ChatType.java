package com.quarinex.kidim.msg.constants;

/**
 * Chat kind codes; the numeric values are stored and compared, so they must not be renumbered.
 */
public interface ChatType {

	// 私聊
	int PRIVATE = 1;

	// 群聊
	int GROUP = 2;

	// 公共聊天
	int PUBLIC = 3;

}
