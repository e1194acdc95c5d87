/*
 * Base for link-card bubbles. setMessage casts the bound body to ChatLinkMsgBody, puts its title
 * in the text view and loads its icon at SMALL size into the picture view. A single tap routes the
 * body's link through the adapter's chat manager. showMsgFeature is overridden to pass the body's
 * fIcon and fName to the superclass's two-argument showMsgFeature. Subclasses provide the layout
 * and template for each side, and those layouts need chat_img and chat_tv_msg.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;

public abstract class ChatLinkView extends ChatBubbleView {

	protected ImageView imgPicture;
	protected TextView txtContent;

	public ChatLinkView(Context context) {
		super(context);
	}

	public ChatLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLinkView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public void initViews(Context context, View rootView) {
		super.initViews(context, rootView);

		imgPicture = (ImageView) findViewById(R.id.chat_img);
		txtContent = (TextView) findViewById(R.id.chat_tv_msg);
	}

	@Override
	protected void showMsgFeature() {
		// This reads the body from chatMsg, so it needs a message bound through setMessage before
		// it is called.
		ChatLinkMsgBody chatLinkMsgBody = (ChatLinkMsgBody) chatMsg
				.getChatMsgBody();
		showMsgFeature(chatLinkMsgBody.fIcon, chatLinkMsgBody.fName);
	}

	@Override
	public void setMessage(int position, IChatMsg chatMsg) {
		super.setMessage(position, chatMsg);

		ChatLinkMsgBody chatLinkMsgBody = (ChatLinkMsgBody) this.chatMsg
				.getChatMsgBody();

		txtContent.setText(chatLinkMsgBody.title);

		ChatImageLoadListener imageLoadListener = new ChatImageLoadListener1(
				imgPicture);
		adapter.getChatManager().displayImage(imgPicture, chatLinkMsgBody.icon,
				ImageSizeType.SMALL, 0, imageLoadListener);
	}


	@Override
	protected void onRealContentSingleClick(View v) {
		ChatLinkMsgBody chatLinkMsgBody = (ChatLinkMsgBody) chatMsg
				.getChatMsgBody();
		// The link comes from the message bound at tap time and is passed with null for the other
		// two router arguments.
		adapter.getChatManager().chatRouter(getContext(), null, chatLinkMsgBody.link, null);
	}
}
