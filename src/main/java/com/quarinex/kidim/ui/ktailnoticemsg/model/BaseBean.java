/*
 * Serializable response base that accepts either field set, code with msg or message, or errno
 * with errmsg.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.model;

import android.text.TextUtils;

import com.quarinex.component.mvp.ResponseStatus;

import java.io.Serializable;

public class BaseBean implements Serializable, ResponseStatus {

	public static final int CODE_SUCCESS = 1001;

	/**
	 * -1 marks an unfilled field, so getCode falls back to errno: code unset with errno 0 returns
	 * 0.
	 */
	protected int code = -1;
	protected int errno = -1;
	protected String msg;
	protected String message;
	protected String errmsg;

	public int getCode() {
		return code == -1 ? errno : code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		// Returns msg, then message, then errmsg, skipping the first two when empty.
		return TextUtils.isEmpty(msg) ? TextUtils.isEmpty(message) ? errmsg : message : msg;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	/**
	 * Reads the raw fields, so an errno of 0 counts as success even with code set.
	 */
	@Override
	public boolean success() {
		return this.code == CODE_SUCCESS || this.errno == 0;
	}

	@Override
	public boolean reLogin() {
		return this.code == 1024;
	}

}
