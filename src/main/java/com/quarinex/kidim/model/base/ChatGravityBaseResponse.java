/*
 * Base response that reports status from an int code and a message. A code of 1 means success and
 * 1024 asks for login again.
 */
package com.quarinex.kidim.model.base;

import android.text.TextUtils;

import com.quarinex.component.mvp.ResponseStatus;

import java.io.Serializable;

public class ChatGravityBaseResponse implements Serializable, ResponseStatus {
	public static final int CODE_SUCCESS = 1;

	/**
	 * Starts at -1, so a response whose code was never set is not a success.
	 */
	protected int code = -1;
	protected String message;
	protected String errmsg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		// Falls back to errmsg when message is null or empty.
		return TextUtils.isEmpty(message) ? errmsg : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}


	@Override
	public boolean success() {
		return code == CODE_SUCCESS;
	}

	@Override
	public boolean reLogin() {
		return code == 1024;
	}
}
