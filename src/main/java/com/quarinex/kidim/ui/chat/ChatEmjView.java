/*
 * Shows a sticker message as one image, with the bubble background cleared. initData reads two
 * pixel sizes. setMessage reads width, height and URL from the ChatEmjMsgBody, sizes the image box
 * by orientation, loads the sticker at that size and adds a long-press menu that allows
 * forwarding.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;

/**
 * 聊天表情视图
 */
public abstract class ChatEmjView extends ChatBubbleView {
    protected ImageView ivEmj;
    // 图片大小gif
    protected int sizeLarge;
    protected int sizeSmall;

    public ChatEmjView(Context context) {
        super(context);
    }

    public ChatEmjView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEmjView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {
        // getDimensionPixelSize gives pixels, so these values go straight into the layout params
        // below.
        sizeLarge = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_large);
        sizeSmall = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_small);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        ivEmj = findViewById(R.id.ivEmj);
        // Clears the bubble background so the sticker shows without a bubble behind it.
        clearChatViewBg();
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatEmjMsgBody body = (ChatEmjMsgBody) chatMsg.getChatMsgBody();
        setImageViewParams(body.getWidth(), body.getHeight(), body.stickerUrl);
    }

    private void setImageViewParams(int width, int height, String stickerUrl) {
        // The cast needs ivEmj's parent in chat_emj to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivEmj.getLayoutParams();
        // Only the orientation matters here, not the actual size. For example, 300×200 gets
        // sizeLarge wide and sizeSmall high, and 200×300 gets the reverse. A square, including
        // 0×0, gets sizeSmall both ways.
        if (width > height) {
            params.width = sizeLarge;
            params.height = sizeSmall;
        } else if (width < height) {
            params.width = sizeSmall;
            params.height = sizeLarge;
        } else {
            params.width = sizeSmall;
            params.height = sizeSmall;
        }
        ivEmj.setLayoutParams(params);

        // The image is requested at the box size just set, so the load matches the view.
        KWIMImageLoadUtils.glideDisplayImage(ivEmj,stickerUrl,params.width,params.height);
        ivEmj.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // With no adapter, the long press is still consumed but no menu opens.
                if (adapter == null) {
                    return true;
                }
                KWIMOperation.OperationContrl contrl = new KWIMOperation.OperationContrl();
                // Forwarding is allowed in the menu. A chosen item goes to doItemClick with its
                // attach value and position.
                contrl.setCantransmit(true);
                KWIMOperation.kwOpenOperationDialog(adapter, mActivity, viewRealContent, chatMsg, v, new KWItemPopWin.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String attach) {
                        doItemClick(attach, position);
                    }
                }, contrl);
                return true;
            }
        });

    }
}
