/*
 * Renders a robot reply bubble and handles taps on it. setMessage picks one of two layouts.
 * Structured robot data fills a top text, a bottom remark and a list of keyword items. Plain text
 * fills a single body with optional related questions and, for recent messages, evaluation
 * buttons. The inner RobotAdapter draws the items; tapping one posts a new text message on the
 * event bus and may report the tap through a click record rebuilt on every bind. Long-pressing the
 * body opens a popup that leads to copy, and initViews must run before bindListener and setMessage
 * because both use the views it looks up.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.kfb.module.KWIMEvaluateRequestVo;
import com.quarinex.kidim.bi.kfb.module.KWIMKcspClickVo;
import com.quarinex.kidim.bi.kfc.dialog.KWIMRobotCommentDialog;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.ui.event.KWIMToManEvent;
import com.quarinex.kidim.util.KWIMTextContentManager;

import java.util.ArrayList;

public abstract class KWIMChatRobotView extends ChatBubbleView {
    private TextView chatTvMsg;
    private RobotAdapter robotAdapter;
    private TextView chatTvMsgTop;
    private XLinearLayout chatTvItems;
    private TextView chatTvMsgBottom;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    /**
     * Rebuilt at the start of every setMessage so a recycled view never carries fields from the
     * previously bound message. It is filled only when an item list is shown, and it is sent only
     * by the item click listener.
     */
    KWIMKcspClickVo kwimKcspClickVo;

    public KWIMChatRobotView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View convertView) {
        super.initViews(context, convertView);
        // Any of these lookups may return null for a layout without that id. The three text views
        // get LinkMovementMethod only when found, so clickable spans in their text react to taps.
        chatTvMsg = (TextView) findViewById(R.id.chat_tv_msg);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        chatTvMsgTop = (TextView) findViewById(R.id.chat_tv_msg_top);
        chatTvItems = (XLinearLayout) findViewById(R.id.chat_tv_items);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        chatTvMsgBottom = (TextView) findViewById(R.id.chat_tv_msg_bottom);
        if (chatTvMsg != null) {
            chatTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (chatTvMsgTop != null) {
            chatTvMsgTop.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (chatTvMsgBottom != null) {
            chatTvMsgBottom.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_robot_left;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Returning true consumes the long press, so no ordinary click fires once the popup opens.
        chatTvMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KWIMChatRobotView.this.onRealContentLongClick(v);
                return true;
            }
        });
        chatTvItems.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object obj, int i2) {
                // A null item becomes an empty string rather than failing on toString.
                String content = obj != null ? obj.toString() : "";

                // Items are drawn with the text up to the first dot removed, and the tap strips it
                // the same way, so the message sent matches what was shown. For example, "2.How to
                // pay" gives index 1 and sends "How to pay", while text with no dot, or with a dot
                // at position 0, is sent unchanged.
                int index = content.indexOf(".");
                if (index > 0) {
                    if (content.length() >= index + 1) content = content.substring(index + 1);
                }

                // The stripped text is posted as a new text message body on the event bus before
                // the tap is tracked.
                Events.post(ChatMsgBuilder.buildTextMsgBody(content));
                KWIMStatistics.kwTrackPageOnClick("200042");

                onRobotItemKisListener(content);

                //埋点数据上报至GrowingIO
                if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL")) {
                    // The record is sent only for the "HZW_MALL" app code. Its clickContent is
                    // overwritten on each tap, so repeated taps on one bubble reuse the same
                    // record with different content.
                    if (KWIMChatRobotView.this.kwimKcspClickVo != null) {
                        kwimKcspClickVo.setClickContent(content);
                        new KidImHttpService().kwKfGrowingIO2SE(kwimKcspClickVo);
                    }
                }
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        // Created before super.setMessage, so a fresh record exists for this bind even on the
        // early-return paths below.
        kwimKcspClickVo = new KWIMKcspClickVo();
        super.setMessage(position, msg);
        // The cast requires that this view is bound only to messages whose body is a
        // ChatRobotMsgBody; any other body type throws ClassCastException.
        ChatRobotMsgBody chatRobotMsgBody = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        // Structured robot data takes a separate layout path and returns early, so the evaluation
        // buttons below are only hidden for it, never shown.
        if (chatRobotMsgBody.message instanceof ChatRobotMsgBody.ChatRobotMessage) {
            chatTvMsg.setVisibility(View.GONE);
            ChatRobotMsgBody.ChatRobotMessage chatRobotMessage = (ChatRobotMsgBody.ChatRobotMessage) chatRobotMsgBody.message;
            ChatRobotMsgBody.ChatRobotData chatRobotData = chatRobotMessage.getData();
            // When the structured message has null data, this block is skipped and control falls
            // through to the plain-text path, which shows message.toString().
            if (chatRobotData != null) {
                if (!TextUtils.isEmpty(chatRobotData.first)) {
                    topLayout.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgTop, chatRobotData.first);
                } else {
                    topLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(chatRobotData.remark)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    chatTvMsgBottom.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgBottom, chatRobotData.remark);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    chatTvMsgBottom.setVisibility(View.GONE);
                }

                // A null or empty keyword list hides the items. Otherwise the adapter is created
                // once per view, reattached on every bind and given the new keywords. Here the
                // click record gets only msgType and bk, not isMatch or content.
                if (chatRobotData.getKeyWords() == null || chatRobotData.getKeyWords().isEmpty()) {
                    chatTvItems.setVisibility(View.GONE);
                } else {
                    chatTvItems.setVisibility(View.VISIBLE);
                    if (null == robotAdapter) {
                        robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
                    }
                    chatTvItems.setAdapter(robotAdapter);
                    robotAdapter.setData(chatRobotData.getKeyWords());
                    kwimKcspClickVo.setMsgType(chatRobotMsgBody.robotMsgType);
                    kwimKcspClickVo.setBk(msg.getThread());
                }
                // The evaluation buttons are hidden for structured data.
                if (commentView != null) commentView.setVisibility(View.GONE);
                if (ivPraise != null) ivPraise.setVisibility(View.GONE);
                if (ivDiscontent != null) ivDiscontent.setVisibility(View.GONE);
                if (ivToMan != null) ivToMan.setVisibility(View.GONE);
                return;
            }
        }
        // The structured parts are reset first, because a recycled view may still show them from
        // an earlier structured message.
        chatTvMsg.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        chatTvItems.setVisibility(View.GONE);

        String body = (chatRobotMsgBody.message != null) ? chatRobotMsgBody.message.toString() : "";
        String newBody = (chatRobotMsgBody.newMessage != null) ? chatRobotMsgBody.newMessage.toString() : "";
        // A non-empty newMessage wins: message "Hi" with newMessage "Hello" shows "Hello", and
        // with newMessage "" shows "Hi". The chosen text is also the answer sent with any
        // evaluation below.
        body = !TextUtils.isEmpty(newBody) ? newBody : body;

        KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsg, body);

        // Related questions are shown like keywords but are copied into a new list first. The
        // click record is filled only when a questionVo exists, and then also receives its isMatch
        // and content.
        if (chatRobotMsgBody.relatedQuestionList != null && !chatRobotMsgBody.relatedQuestionList.isEmpty()) {
            chatTvItems.setVisibility(View.VISIBLE);
            if (null == robotAdapter) {
                robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
            }
            chatTvItems.setAdapter(robotAdapter);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(chatRobotMsgBody.relatedQuestionList);
            robotAdapter.setData(arrayList);
            ChatRobotMsgBody.QuestionVo questionVo = chatRobotMsgBody.questionVo;
            if (arrayList.size() > 0 && questionVo != null) {
                kwimKcspClickVo.setMsgType(chatRobotMsgBody.robotMsgType);
                kwimKcspClickVo.setIsMatch(questionVo.getIsMatch());
                kwimKcspClickVo.setContent(questionVo.getContent());
                kwimKcspClickVo.setBk(msg.getThread());
            }

        } else {
            chatTvItems.setVisibility(View.GONE);
        }

        // If any of the four evaluation views is missing, the method stops here and leaves their
        // state untouched. When all four exist, they start hidden, so every exit below leaves them
        // hidden.
        if (commentView == null) return;
        if (ivPraise == null) return;
        if (ivDiscontent == null) return;
        if (ivToMan == null) return;

        commentView.setVisibility(View.GONE);
        ivPraise.setVisibility(View.GONE);
        ivDiscontent.setVisibility(View.GONE);
        ivToMan.setVisibility(View.GONE);

        //判断是否超过时间
        int evaluteRobotAnswerButtonHours = KWConfigManager.kwGetEvaluteRobotAnswerButtonHours();
        // Hours become milliseconds, e.g. 24 gives 24*60*60*1000 = 86,400,000 ms. A message older
        // than that keeps all buttons hidden.
        if ((KWTimeCheckOutUtil.getCurrentTimeMillis() - msg.getDate() > evaluteRobotAnswerButtonHours * 60 * 60 * 1000L)) {
            //超过时间不显示
            return;
        }

        ChatRobotMsgBody.QuestionVo questionVo = chatRobotMsgBody.questionVo;
        if (questionVo == null) return;

        //判断是否匹配出答案：2表示多语匹配，1显示点赞和不满意，非1显示转人工
        String isMatch = questionVo.getIsMatch();

        // A null isMatch is not "1", so it falls into the ivToMan branch below.
        if ("2".equals(isMatch)) {
            //出现多语匹配不评价，直接返回
            return;
        }

        final boolean isAnswerFace = "1".equals(isMatch) ? true : false;
        // One request object is built per bind and shared by both listeners. Each click sets level
        // and reason on it before posting, so a praise after a discontent commit sends reason null
        // again.
        final KWIMEvaluateRequestVo kwimEvaluateRequestVo = new KWIMEvaluateRequestVo.Builder()
                .questionId(questionVo.getQuestionId())
                .content(questionVo.getContent())
                .answer(body)
                .sellerId(questionVo.getSellerId())
                .msgId(msg.getMsgPacketId())
                .businessKey(msg.getThread())
                .build();

        if (isAnswerFace) {
            commentView.setVisibility(View.VISIBLE);
            ivPraise.setVisibility(View.VISIBLE);
            ivDiscontent.setVisibility(View.VISIBLE);

            // Listeners are reassigned on each bind, replacing those from a previous message on a
            // recycled view. Praise posts level "1" at once.
            ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kwimEvaluateRequestVo.setLevel("1");
                    kwimEvaluateRequestVo.setReason(null);
                    Events.post(kwimEvaluateRequestVo);
                }
            });
            ivDiscontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discontent posts level "0" with the typed reason only when the dialog calls
                    // onCommit, so nothing is posted unless it does.
                    new KWIMRobotCommentDialog(mActivity, new KWIMRobotCommentDialog.KWIMRobotCommentDialogDelegate() {
                        @Override
                        public void onCommit(String reason) {
                            kwimEvaluateRequestVo.setLevel("0");
                            kwimEvaluateRequestVo.setReason(reason);
                            Events.post(kwimEvaluateRequestVo);
                        }
                    }).show();
                }
            });
        } else {
            // Shown instead of praise and discontent. Every tap posts a new KWIMToManEvent(0)
            // without the request object.
            commentView.setVisibility(View.VISIBLE);
            ivToMan.setVisibility(View.VISIBLE);
            ivToMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Events.post(new KWIMToManEvent(0));
                }
            });
        }
    }

    @Override
    protected boolean onRealContentLongClick(View view) {
        // The flag is set before the null-adapter check, so it is raised even when no popup
        // appears. Every path returns true.
        KWIMTextContentManager.setmLongCliked(true);
        if (adapter == null) {
            return true;
        }
        // "复制" is the only entry, so index 0 is the only index that can reach doItemClick.
        ArrayList<String> items = new ArrayList<>();
        items.add("复制");
        if (items.isEmpty()) {
            return true;
        }
        KWItemPopWin kwItemPopWin = new KWItemPopWin(mActivity, viewRealContent, items, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String object) {
                if (index == 0) {
                    doItemClick(object, index);
                }
            }
        });
        kwItemPopWin.kwShowCenterPopupWindow(view);
        return true;
    }

    @Override
    protected void copy() {
        // A non-empty newMessage replaces message for the copy, as it does for display.
        ChatRobotMsgBody chatRobotMsgBody = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        String msg = "";
        if (chatRobotMsgBody.message != null) {
            msg = chatRobotMsgBody.message.toString();
        }
        if (chatRobotMsgBody.newMessage != null && !TextUtils.isEmpty(chatRobotMsgBody.newMessage.toString())) {
            msg = chatRobotMsgBody.newMessage.toString();
        }
        // The clip has a null label and holds the chosen text as plain text. When both message
        // fields are null, an empty string is copied.
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, msg));
    }

    private void onRobotItemKisListener(String str_content) {

    }

    /**
     * Overridable so subclasses can give the adapter a different item layout.
     */
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_left_item;
    }

    /**
     * Binds each string item to the item layout's chat_tv_msg and draws a divider between items.
     */
    private static class RobotAdapter extends LinearLayoutBaseAdapter<String> {

        public RobotAdapter(Context context, int itemLayout) {
            super(context, itemLayout);
        }

        @Override
        protected View bindView(int i, View convertView, ViewGroup viewGroup, boolean b) {
            TextView chatTvMsg = (TextView) convertView.findViewById(R.id.chat_tv_msg);
            View view = convertView.findViewById(R.id.bottonLineView);
            String content = getItem(i);
            // A null or empty item is drawn as empty text. The prefix up to the first dot is
            // removed exactly as in the click listener, so shown and sent text agree.
            content = TextUtils.isEmpty(content) ? "" : content;
            int index = content.indexOf(".");
            if (index > 0) {
                if (content.length() >= index + 1) {
                    content = content.substring(index + 1);
                }
            }
            chatTvMsg.setText(content);
            // With 3 items, indices 0 and 1 show bottonLineView and index 2 hides it; a single
            // item hides it. INVISIBLE still reserves the divider's space.
            if (view != null) {
                if (getCount() > 1)
                    view.setVisibility(
                            i == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                else
                    view.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        protected void handleIdleView(View view, ViewGroup parent) {

        }
    }
}
