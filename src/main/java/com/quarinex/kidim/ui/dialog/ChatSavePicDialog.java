/*
 * Bottom-anchored, full-width dialog with save and cancel options. Save calls the registered
 * listener's onChatSavePic and then closes the dialog; cancel only closes it.
 */
package com.quarinex.kidim.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.quarinex.kidim.R;

public class ChatSavePicDialog extends BaseIMDialog {

	private TextView tvSave;
	private TextView tvCancel;

	public ChatSavePicDialog(Context context) {
		// The one-argument constructor applies the bottom dialog style.
		this(context, R.style.im_dialog_bottom);
	}

	public ChatSavePicDialog(Context context, int theme) {
		super(context, theme);
	}

	private ChatSavePicListener chatSavePicListener;

	public void setChatSavePicListener(ChatSavePicListener chatSavePicListener) {
		this.chatSavePicListener = chatSavePicListener;
	}

	private void assignViews() {
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setChatSavePicListener must be called before the user can tap save; otherwise
				// the listener is null and this call throws.
				chatSavePicListener.onChatSavePic();
				dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_save_pic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Places the dialog at the bottom of the screen, as wide as the screen and as tall as its
		// content.
		init(Gravity.BOTTOM, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		assignViews();
	}

	public interface ChatSavePicListener {
		// 保存图片
		void onChatSavePic();
	}
}
