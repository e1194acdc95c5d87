/*
 * Renders a robot chat reply bubble in one of two modes, chosen by the message body. When
 * body.message is a ChatRobotMessage with data, setMessage shows the structured fields: top text,
 * a keyword list and remark text. Otherwise it shows plain text and related questions, plus rating
 * or transfer-to-agent buttons chosen by controlType, but only within a configured age window.
 * Tapping a listed item posts its text as a new text message body on the event bus, and a long
 * press on the text offers a copy menu. Subclasses pick the side template and may swap the bubble
 * and item layouts.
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
import com.quarinex.kidim.bi.kfc.dialog.KWIMRobotCommentDialog;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.ui.event.KWIMToManEvent;
import com.quarinex.kidim.util.KWIMTextContentManager;

import java.util.ArrayList;

/**
 * 机器人，内含Top、Bottom消息空间
 */

public abstract class KWIMChatRobotViewWithNormal extends ChatBubbleView {

    /**
     * Plain text view used when the body carries no structured robot data; it is also the
     * long-press target.
     */
    private TextView chatTvMsg;
    /**
     * Container for the optional leading text of structured data; it is hidden in plain mode.
     */
    private RelativeLayout topLayout;
    private TextView chatTvMsgTop;
    /**
     * Item list used by both modes: it holds keywords in structured mode and related questions in
     * plain mode.
     */
    private XLinearLayout chatTvItems;
    /**
     * Container for the optional remark text of structured data.
     */
    private RelativeLayout bottomLayout;
    private TextView chatTvMsgBottom;

    /**
     * Created on first use and kept for later rebinds of this view; it is reattached and refilled
     * each time a list is shown.
     */
    private RobotAdapter robotAdapter;

    public KWIMChatRobotViewWithNormal(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }
    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // Each lookup may yield null if the layout lacks that id, so the three text views get a
        // LinkMovementMethod only when present. That movement method is what lets links set by
        // KWIMTextContentManager respond to taps.
        chatTvMsg = (TextView) findViewById(R.id.chat_tv_msg);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        chatTvMsgTop = (TextView) findViewById(R.id.chat_tv_msg_top);
        chatTvItems = (XLinearLayout) findViewById(R.id.chat_tv_items);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        chatTvMsgBottom = (TextView) findViewById(R.id.chat_tv_msg_bottom);

        if(chatTvMsg != null) {
            chatTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(chatTvMsgTop != null) {
            chatTvMsgTop.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(chatTvMsgBottom != null) {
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
        // The long press is consumed by returning true, so no click follows it; the menu comes
        // from onRealContentLongClick.
        chatTvMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onRealContentLongClick(v);
                return true;
            }
        });
        chatTvItems.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, Object data, int position) {
                // Strips a numbering prefix up to the first dot before sending. For example,
                // "2.How to return" has its dot at index 1 and becomes "How to return". A dot at
                // index 0, or no dot at all, leaves the text unchanged. The adapter applies the
                // same rule when rendering, so the sent text matches the shown text.
                String msg = data != null ? data.toString() : "";
                int orderPoint = msg.indexOf(".");
                if(orderPoint > 0) {
                    if(msg.length() >= orderPoint + 1) {
                        msg = msg.substring(orderPoint + 1);
                    }
                }

                // The tapped item travels as a text message body on the event bus, and a click
                // statistic is recorded with a fixed page id.
                Events.post(ChatMsgBuilder.buildTextMsgBody(msg));
                KWIMStatistics.kwTrackPageOnClick("200042");
                onRobotItemKisListener(msg);
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        // The cast assumes this bubble is bound only to ChatRobotMsgBody messages; any other body
        // type throws ClassCastException.
        ChatRobotMsgBody body = (ChatRobotMsgBody) chatMsg.getChatMsgBody();

        // Structured robot data hides the plain text view and shows optional top text, a keyword
        // list and remark text; the comment buttons are hidden before the early return.
        if (body.message instanceof ChatRobotMsgBody.ChatRobotMessage) {

            chatTvMsg.setVisibility(View.GONE);

            // When getData() returns null, the structured branch is skipped and the method falls
            // through to plain mode, which renders body.message through toString().
            ChatRobotMsgBody.ChatRobotData data = ((ChatRobotMsgBody.ChatRobotMessage) body.message).getData();
            if (data != null) {

                if (!TextUtils.isEmpty(data.first)) {
                    topLayout.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgTop, data.first);
                } else {
                    topLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(data.remark)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    chatTvMsgBottom.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgBottom, data.remark);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    chatTvMsgBottom.setVisibility(View.GONE);
                }

                if (data.getKeyWords() != null && !data.getKeyWords().isEmpty()) {
                    chatTvItems.setVisibility(View.VISIBLE);

                    if (robotAdapter == null) {
                        robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
                    }
                    chatTvItems.setAdapter(robotAdapter);
                    robotAdapter.setData(data.getKeyWords());
                } else {
                    chatTvItems.setVisibility(View.GONE);
                }

                if (commentView != null) commentView.setVisibility(View.GONE);
                if (ivPraise != null) ivPraise.setVisibility(View.GONE);
                if (ivDiscontent != null) ivDiscontent.setVisibility(View.GONE);
                if (ivToMan != null) ivToMan.setVisibility(View.GONE);
                return;
            }
        }

        // Plain mode resets the structured containers, because this view can be rebound after
        // showing a structured message.
        chatTvMsg.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        chatTvItems.setVisibility(View.GONE);

        // A non-empty newMessage takes precedence over message, and each falls back to an empty
        // string when null. For example, message "Hi" with an empty newMessage shows "Hi".
        String text = body.message != null ? body.message.toString() : "";
        String newText =  body.newMessage != null ? body.newMessage.toString() : "";
        if (!TextUtils.isEmpty(newText)){
            text = newText;
        }
        KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsg, text);

        if (body.relatedQuestionList != null && !body.relatedQuestionList.isEmpty()) {
            chatTvItems.setVisibility(View.VISIBLE);

            if (robotAdapter == null) {
                robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
            }
            chatTvItems.setAdapter(robotAdapter);
            // The related questions are copied into a fresh ArrayList before being handed to the
            // adapter.
            ArrayList<String> list = new ArrayList<>();
            list.addAll(body.relatedQuestionList);
            robotAdapter.setData(list);
        } else {
            chatTvItems.setVisibility(View.GONE);
        }

        // If any of the four comment views is missing, the method ends here, before their
        // visibility is reset or any listener is set.
        if(commentView == null) return;
        if(ivPraise == null) return;
        if(ivDiscontent == null) return;
        if(ivToMan == null) return;

        commentView.setVisibility(View.GONE);
        ivPraise.setVisibility(View.GONE);
        ivDiscontent.setVisibility(View.GONE);
        ivToMan.setVisibility(View.GONE);
        //如果大于配置的时间，不显示评论。listtag = 0 不显示
        int  showCommentButtonhours = KWConfigManager.kwGetEvaluteRobotAnswerButtonHours();
        long nowTime = KWTimeCheckOutUtil.getCurrentTimeMillis();
        if(nowTime - msg.getDate() >  showCommentButtonhours * 60 * 60 * 1000L) {
            return;
        }
        String thread = msg.getThread();

        // controlType "1" shows the praise and dissatisfaction buttons, and "2" shows the
        // transfer-to-agent button. Any other value leaves them all hidden.
        String listtag = body.controlType;
        if(TextUtils.equals(listtag,"1")){
            ChatRobotMsgBody.QuestionVo vo = body.questionVo;
            // One request object is built per bind, using empty strings when questionVo is null
            // and the displayed text as the answer. Both click listeners share and mutate this
            // object, so each post carries the level and reason set just before it.
            final KWIMEvaluateRequestVo nVo = new KWIMEvaluateRequestVo.Builder().questionId(vo != null ? vo.getQuestionId() : "").
                    content(vo != null ? vo.getContent() : "").
                    answer(text).
                    sellerId(vo != null ? vo.getSellerId() : "").
                    msgId(msg.getMsgPacketId()).
                    businessKey(thread).build();
            commentView.setVisibility(View.VISIBLE);
            ivPraise.setVisibility(View.VISIBLE);
            ivDiscontent.setVisibility(View.VISIBLE);
            ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Praise sends level "1" and clears any reason left by an earlier dissatisfied
                    // submission.
                    nVo.setLevel("1");
                    nVo.setReason(null);
                    Events.post(nVo);
                }
            });
            ivDiscontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dissatisfaction first collects a reason in a dialog. Nothing is posted
                    // unless the dialog's onCommit fires, which sends level "0" with that reason.
                    KWIMRobotCommentDialog dialog = new KWIMRobotCommentDialog(KWIMChatRobotViewWithNormal.this.mActivity, new KWIMRobotCommentDialog.KWIMRobotCommentDialogDelegate() {
                        @Override
                        public void onCommit(String contentSummar) {
                            nVo.setLevel("0");
                            nVo.setReason(contentSummar);
                            Events.post(nVo);
                        }
                    });
                    dialog.show();
                }
            });

        }else if(TextUtils.equals(listtag,"2")){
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
    protected void copy() {
        // Copies the same string that plain mode displays. For a structured message this is
        // body.message's toString(), not the top or remark text.
        ChatRobotMsgBody body = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // A non-empty newMessage replaces message for the copy, as it does for display.
        String text = body.message != null ? body.message.toString() : "";
        String newText = body.newMessage != null ? body.newMessage.toString() : "";
        if (!TextUtils.isEmpty(newText)) {
            text = newText;
        }
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    protected boolean onRealContentLongClick(View v) {
        // Marks a long click on the text content manager before anything else, even when no menu
        // is shown because adapter is null.
        KWIMTextContentManager.setmLongCliked(true);
        if (adapter == null) {
            return true;
        }
        // The menu holds a single copy entry (复制). Only position 0 is dispatched to doItemClick;
        // other positions are not dispatched.
        final ArrayList<String> menus = new ArrayList<>();
        menus.add("复制");

        if(menus.isEmpty()) return true;
        new KWItemPopWin(mActivity, viewRealContent, menus, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                if(position == 0) {
                    doItemClick(item, position);
                }
            }
        }).kwShowCenterPopupWindow(v);

        return true;
    }

    private void onRobotItemKisListener(String content) {

    }

    /**
     * Layout for one list item, overridden by the right-side subclass. It is read only when the
     * adapter is first created.
     */
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_left_item;
    }

    /**
     * Binds each string to an item view, showing it without its numbering prefix and drawing a
     * divider under every item except the last.
     */
    private static class RobotAdapter extends LinearLayoutBaseAdapter<String>{

        public RobotAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void handleIdleView(View convertView, ViewGroup parent) {

        }

        @Override
        protected View bindView(int position, View contentView, ViewGroup parent, boolean differentImages) {
            TextView chatTvMsg = (TextView) contentView.findViewById(R.id.chat_tv_msg);
            View button = contentView.findViewById(R.id.bottonLineView);
            String item = getItem(position);
            String text = TextUtils.isEmpty(item)? "" : item;
            // Applies the same prefix rule as the click handler, so "3.Shipping" shows as
            // "Shipping". Null or empty items show as empty text.
            int orderPoint = text.indexOf(".");
            if(orderPoint > 0) {
                if(text.length() >= orderPoint + 1) {
                    text = text.substring(orderPoint + 1);
                }
            }
            chatTvMsg.setText(text);
            // With 3 items, positions 0 and 1 show the divider and position 2 hides it; a single
            // item never shows one. INVISIBLE, unlike GONE, keeps the divider's space in the
            // layout.
            if(button != null){
                if(getCount()>1 && position!=getCount()-1){
                    button.setVisibility(View.VISIBLE);
                }else{
                    button.setVisibility(View.INVISIBLE);
                }

            }
            return contentView;
        }
    }
}
