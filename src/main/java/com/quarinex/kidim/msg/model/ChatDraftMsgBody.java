/*
 * Draft body that shows ChatTextMsgBody's content with a prefix, so "hi" displays as "[草稿]hi".
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;

public class ChatDraftMsgBody extends ChatTextMsgBody {

	public ChatDraftMsgBody() {
		super();
	}

	public ChatDraftMsgBody(Parcel in) {
		super(in);
	}

	@Override
	public String getShowContent() {
		return "[草稿]" + content;
	}
}
