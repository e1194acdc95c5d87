/*
 * Data holder for the business key, scene type and end-chat type.
 */
package com.quarinex.kidim.ui.pregnant

class FinishRequestInfo(val businessKey: String, val sceneType: String, val endChatType: String) {}
