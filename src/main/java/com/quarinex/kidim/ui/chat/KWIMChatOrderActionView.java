/*
 * Shows an order-action message as colored text, with links and phone numbers turned into
 * clickable spans through a shared span listener. setMessage takes the body's message and routes
 * it through setTextContent, which either sets it directly, filters an existing Spannable in
 * place, or first converts emoji asynchronously and filters the result in a callback. Every path
 * ends in kwSetTextWithColor, which applies the body's color.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.emoj.utils.KWIMEmjSpanStringUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatOrderActionMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.SnsPattern;

public abstract class KWIMChatOrderActionView extends ChatBubbleView {
	protected TextView txtBody;

	protected boolean longClicked = false;
	protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;

	@Override
	protected void initData() {

	}

	public KWIMChatOrderActionView(Context context) {
		super(context);
	}

	public KWIMChatOrderActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatOrderActionView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	public void initViews(Context context, View view) {
		super.initViews(context, view);
		txtBody = (TextView) findViewById(R.id.chat_tv_msg);

		// LinkMovementMethod is what lets taps reach clickable spans in the TextView, and the
		// highlight color shows the pressed span.
		txtBody.setMovementMethod(LinkMovementMethod.getInstance());
		int clickColor = getResources().getColor(R.color.clickable_bg_color);
		txtBody.setHighlightColor(clickColor);

	}

	public void bindListener() {
		super.bindListener();
		// Returns the longClicked value as it stood at click time and clears it 500 ms later.
		mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
			@Override
			public boolean onClickableSpanListener(String url) {
				boolean isindex = longClicked;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						longClicked = false;
					}
				}, 500);
				return isindex;
			}
		};
	}

	@Override
	public void setMessage(int pos, IChatMsg msg) {
		super.setMessage(pos, msg);
		setTextContent(((ChatOrderActionMsgBody) chatMsg.getChatMsgBody()).message);
	}

	protected void setTextContent(final CharSequence content) {
		// Null text, or text of 500 characters or more, skips link, phone and emoji processing. A
		// 499-character string is filtered; a 500-character one is shown as is. Null sets nothing.
		if (content == null || content.length() >= 500) {
			kwSetTextWithColor(content, txtBody);
			return;
		}

		// A Spannable is filtered in place and shown right away; plain text goes through the
		// asynchronous emoji conversion first.
		if (content instanceof Spannable) {
			Spannable spannable = (Spannable) content;
			SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
			SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
			kwSetTextWithColor(spannable, txtBody);
		} else {
			KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(), mActivity, txtBody, content.toString(), new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {
				@Override
				public void kwCallBackSpann(SpannableString vagueString) {
					SnsPattern.filterURL(getContext(), vagueString, mClickableSpanListener);
					SnsPattern.filterPhone(getContext(), vagueString, mClickableSpanListener);
					// Runs when the conversion finishes, and reads the color from whichever
					// message is bound at that moment.
					kwSetTextWithColor(vagueString, txtBody);
				}
			});



		}

	}

	private void kwSetTextWithColor(CharSequence charSequence, TextView textView) {
		if (charSequence == null){
			return;
		}
		if (textView == null){
			return;
		}

		ChatOrderActionMsgBody chatMsgBody = (ChatOrderActionMsgBody) chatMsg.getChatMsgBody();
		// Passes a dark default hex color alongside the message's own color.
		textView.setTextColor(KWIMUtils.kwStringColorParseIntColor(chatMsgBody.color, "#121212"));
		textView.setText(charSequence);

	}


}
