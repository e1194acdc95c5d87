/*
 * A value object recording a click, with a user id and six string fields set one at a time through
 * setters. uid is filled in from ChatManager when the object is created, and the other fields stay
 * null until set.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.chat.ChatManager;

public class KWIMKcspClickVo {

	/**
	 * Read from ChatManager once per instance at construction; setUid replaces it, and later
	 * changes in ChatManager do not reach this object.
	 */
	private String uid = ChatManager.getInstance().getUserId();
	private String bk;
	private String msgType;
	private String clickContent;
	private String isMatch;
	private String content;
	private String externParam;
	
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public String getClickContent() {
		return clickContent;
	}
	public void setClickContent(String clickContent) {
		this.clickContent = clickContent;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getBk() {
		return bk;
	}
	public void setBk(String bk) {
		this.bk = bk;
	}
	public String getIsMatch() {
		return isMatch;
	}
	public void setIsMatch(String isMatch) {
		this.isMatch = isMatch;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getExternParam() {
		return externParam;
	}
	public void setExternParam(String externParam) {
		this.externParam = externParam;
	}
	
	
}
