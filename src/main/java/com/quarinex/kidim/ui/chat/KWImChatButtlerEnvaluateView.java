/*
 * Shows a rating prompt with two image buttons and lets the user rate the conversation once. Each
 * button writes the choice into the message body's manyi and bumanyi fields, redraws both icons
 * from those values, sends the rating to the server through KidImHttpService.chatEvaluate and
 * posts a ChatButtlerEvaluateResponseMsgBody on the event bus. setMessage redraws the icons from
 * the body, so the chosen state is shown again whenever the same body is rebound.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.ChatEvaluateVo;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.ChatButtlerEvaluateMsgBody;
import com.quarinex.kidim.msg.model.ChatButtlerEvaluateResponseMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWImChatButtlerEnvaluateView extends ChatBubbleView {
    /**
     * Button images are resolved from drawables whose names end in the body's current manyi and
     * bumanyi values.
     */
    protected ImageView manyiview, bumanyiview;

    public KWImChatButtlerEnvaluateView(Context context) {
        super(context);
    }

    public KWImChatButtlerEnvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWImChatButtlerEnvaluateView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        manyiview = findViewById(R.id.manyiview);
        bumanyiview = findViewById(R.id.bumanyiview);
        manyiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatButtlerEvaluateMsgBody chatMsgBody = ((ChatButtlerEvaluateMsgBody) chatMsg.getChatMsgBody());
                // After either button is pressed both fields are above 0, so this guard blocks
                // every later press on either button and the rating can be given only once.
                if (chatMsgBody.manyi > 0) {
                    return;
                }
                // The chosen button gets state 1 and the other state 2; a value of 0 or below is
                // what keeps a button pressable.
                chatMsgBody.manyi = 1;
                chatMsgBody.bumanyi = 2;
                refreshButtonStatus();
                evluate(1);
                ChatButtlerEvaluateResponseMsgBody chatButtlerEvaluateResponseMsgBody = new ChatButtlerEvaluateResponseMsgBody();
                // The response body is posted with save2DB set to false and no other fields filled
                // in.
                chatButtlerEvaluateResponseMsgBody.save2DB = false;
                Events.post(chatButtlerEvaluateResponseMsgBody);
            }
        });

        bumanyiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatButtlerEvaluateMsgBody chatMsgBody = ((ChatButtlerEvaluateMsgBody) chatMsg.getChatMsgBody());
                if (chatMsgBody.bumanyi > 0) {
                    return;
                }
                // Mirrors the other button with the values swapped: manyi becomes 2, bumanyi 1,
                // and rating 2 is sent.
                chatMsgBody.manyi = 2;
                chatMsgBody.bumanyi = 1;
                refreshButtonStatus();
                evluate(2);

                ChatButtlerEvaluateResponseMsgBody chatButtlerEvaluateResponseMsgBody = new ChatButtlerEvaluateResponseMsgBody();
                chatButtlerEvaluateResponseMsgBody.save2DB = false;
                Events.post(chatButtlerEvaluateResponseMsgBody);
            }
        });

    }

    /**
     * 数据变更时，加载数据更新界面
     */
    @Override
    public void setMessage(int basePosition, IChatMsg chatMsg) {
        super.setMessage(basePosition, chatMsg);
        refreshButtonStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_buttler_evaluate_ask_left;
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    private void evluate(int evaluate) {
        String sceneType = chatMsg.getSceneType();
        String thread = chatMsg.getThread();
        ChatEvaluateVo vo = new ChatEvaluateVo();
        vo.setSceneType(sceneType);
        // The message's thread id is sent as the business key, with the value 1 or 2 as the star
        // rating.
        vo.setBusinessKey(thread);
        vo.setEvaluateStar(evaluate);
        new KidImHttpService().chatEvaluate(vo, new SimpleCallback<ChatBaseResponse>() {

            @Override
            public void onSuccess(ChatBaseResponse t) {
                super.onSuccess(t);
                // A null response is routed to onFail with a new KidException, which shows the
                // fallback toast if that exception carries no message.
                if (t == null) {
                    onFail(new KidException());
                    return;
                }
                // A successful response shows a toast only when the server returns a non-empty
                // message.
                if (!TextUtils.isEmpty(t.getMsg())) {
                    Toast.makeText(getContext(), t.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                String msg = e.getMessage();
                // An empty error message is replaced by a fixed fallback text so the toast is
                // never blank.
                if (TextUtils.isEmpty(msg)) {
                    msg = "网络异常";
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshButtonStatus() {
        try {
            ChatButtlerEvaluateMsgBody chatMsgBody = ((ChatButtlerEvaluateMsgBody) chatMsg.getChatMsgBody());
            // Example: manyi 1 and bumanyi 2 look up the drawables im_chat_manyi1 and
            // im_chat_bumanyi2 in this app's package.
            int resId = getResources().getIdentifier("im_chat_manyi" + chatMsgBody.manyi, "drawable", getContext().getPackageName());
            int resId1 = getResources().getIdentifier("im_chat_bumanyi" + chatMsgBody.bumanyi, "drawable", getContext().getPackageName());
            manyiview.setImageResource(resId);
            bumanyiview.setImageResource(resId1);
        } catch (Throwable throwable) {
            KWLogUtils.e("refreshButtonStatus error", throwable);
        }
    }
}
