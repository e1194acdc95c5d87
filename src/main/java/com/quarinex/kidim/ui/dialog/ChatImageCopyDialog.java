/*
 * Centered dialog that previews an image and offers cancel and send buttons, both of which close
 * it. The preview view is looked up only in onCreate, so the image can be set only after the
 * dialog has been created.
 */
package com.quarinex.kidim.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ImageSizeType;

public class ChatImageCopyDialog extends BaseIMDialog {

    private ImageView chatImg;
    private TextView tvCancel;
    private TextView tvSend;


    public ChatImageCopyDialog(Context context) {
        super(context);
    }

    public ChatImageCopyDialog(Context context, int theme) {
        super(context, theme);
    }

    private ChatImageCopyListener chatImageCopyListener;

    public void setChatImageCopyListener(ChatImageCopyListener chatImageCopyListener) {
        this.chatImageCopyListener = chatImageCopyListener;
    }

    private void assignViews() {
        chatImg = (ImageView)findViewById(R.id.chat_img);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvSend = (TextView)findViewById(R.id.tv_send);
        // Cancel and send both close the dialog without doing anything else.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_image_copy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(Gravity.CENTER, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        assignViews();
    }

    /**
     * chatImg is assigned in assignViews during onCreate. Calling this before the dialog has been
     * created, for example before show(), passes a null view to ChatManager.
     */
    public void setImageUrl(String path) {
        ChatManager.getInstance().displayImage(chatImg, path, ImageSizeType.LARGE, 0, null);
    }

    public interface ChatImageCopyListener {
        void sendPicMsg();

        void displayImage();
    }
}
