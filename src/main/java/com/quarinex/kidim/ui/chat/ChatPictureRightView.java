/*
 * Outgoing picture bubble: it supplies the right image layout and the default right template.
 * After the inherited picture binding, it shows or hides txtProgress according to the message's
 * send status.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatPictureRightView extends ChatPictureView {

	public ChatPictureRightView(Context context) {
		super(context);
	}

	public ChatPictureRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatPictureRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_image_right;
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultRightTemplateLayoutId();
	}


	@Override
	public void setMessage(int position, IChatMsg chatMsg) {
		super.setMessage(position, chatMsg);
		// This is read from the parameter chatMsg; a progress of 42 with send status 0 shows
		// "42%".
		int propress = chatMsg.getProgress();

		// send status 0: message is still being sent
		if (chatMsg.getMsgSendStatus() == 0) {
			txtProgress.setVisibility(View.VISIBLE);
			txtProgress.setText(propress + "%");
		} else {
			// Every other status hides the label, so the percentage appears only while the status
			// is 0.
			txtProgress.setVisibility(View.GONE);
		}
	}

}
