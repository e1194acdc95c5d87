/*
 * Specialises the single-chat screen for a butler-style consultation that is either open or ended.
 * initView wires the views, bindData reads a "status" extra from the launching Intent, and
 * executeAgainView switches between the two states; an incoming system command can later force the
 * ended state. A shortcut tip button either fills the input box with a configured tip or, when
 * quick replies are configured, offers them in a dialog. Several overrides branch on the app code
 * from ChatManager to change the chat target, avatar clicks and the closing toast.
 */
package com.quarinex.kidim.ui.buttlerask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.kidim.ui.dialog.ButlerQuickReplyDialog;

import java.util.List;
import java.util.Map;

public class ButtlerAskChatActivity extends SingleChatActivity {

    /**
     * Shown only in the ended state; tapping it opens the ask page through the router.
     */
    View againView;
    /**
     * Quick-action row, hidden while the chat is ended.
     */
    View butlerQuickActionRl;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        againView = findViewById(R.id.ask_again_view);
        againView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMRouter.kwOpenRouter(ButtlerAskChatActivity.this, "https://w.shop.example/baby-care-assistant/ask");
            }
        });
        butlerQuickActionRl = findViewById(R.id.buttlerQuickActionRl);
        // findViewById may return null for these two views, so each is wired only when present.
        View overActionTv = findViewById(R.id.overActionTv);
        View overTipTv = findViewById(R.id.overTipTv);
        if (overActionTv != null) {
            overActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // panel action "10": end the chat
                    onPanelItemClickListener("10", null, null);
                }
            });
        }
        if (overTipTv != null) {
            // The tip is read once here; both the visibility and the text inserted on click use
            // this value.
            final RouterEventConfig.ButtlerConfig buttlerConfig = KWConfigManager.kwObtainButtlerConfig();
            String overQuickTip = "";
            if (buttlerConfig != null) {
                overQuickTip = buttlerConfig.getOverQuickTip();
            }
            if (TextUtils.isEmpty(overQuickTip)) {
                overTipTv.setVisibility(View.GONE);
            } else {
                overTipTv.setVisibility(View.VISIBLE);
            }

            final String finalOverQuickTip = overQuickTip;
            overTipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Quick replies, unlike the tip, are read on every tap, so the latest
                    // configured list is used.
                    List<String> quickReplies = KWConfigManager.kwObtainButtlerQuickReply();
                    if (quickReplies == null || quickReplies.isEmpty()) {
                        if (editContent != null) {
                            editContent.requestFocus();
                            // 设置文字
                            editContent.setText(finalOverQuickTip);
                            editContent.setSelection(editContent.length());// 将光标移至文字末尾
                        }
                    } else {
                        // Picking a reply replaces the input text and puts the cursor at its end,
                        // the same as the tip path.
                        ButlerQuickReplyDialog dialog = ButlerQuickReplyDialog.getInstance(quickReplies, new ButlerQuickReplyDialog.OnQuickReplyListener() {
                            @Override
                            public void onClickReply(String content, int position) {
                                if (editContent != null) {
                                    editContent.requestFocus();
                                    // 设置文字
                                    editContent.setText(content);
                                    editContent.setSelection(editContent.length());// 将光标移至文字末尾
                                }
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "");
                    }
                }
            });


        }
    }

    /**
     * Empty override: this screen adds no right-side nav action of its own.
     */
    @Override
    protected void addNavRightAction() {
    }

    @Override
    protected boolean showSubTitleExtraInfo() {
        return false;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // A missing extra gives null, which falls to the open state in executeAgainView.
        String status = getIntent().getStringExtra("status");
        executeAgainView(status);
    }

    /**
     * The "ask again" view shows only for status "0". Status "0" also hides the quick-action
     * row and the input bar, closing panel and keyboard first so nothing stays open after the bar
     * is gone.
     */
    private void executeAgainView(String status) {
        // 结束会话
        if (TextUtils.equals(status, "0")) {
            if (againView != null) {
                againView.setVisibility(View.VISIBLE);
            }
            if (butlerQuickActionRl != null) {
                butlerQuickActionRl.setVisibility(View.GONE);
            }
            if (getKWInputBar() != null) {
                getKWInputBar().hidePanelAndKeyboard();
            }
            if (getKWInputBar() != null) {
                getKWInputBar().setVisibility(View.GONE);
            }
        } else {
            if (againView != null) {
                againView.setVisibility(View.GONE);
            }
            if (getKWInputBar() != null) {
                getKWInputBar().setVisibility(View.VISIBLE);
            }
            if (butlerQuickActionRl != null) {
                butlerQuickActionRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getChatPanelCmsUrl() {
        // The input panel's items come from a CMS URL supplied by config.
        return KWConfigManager.obtainkDidiChatKeyboardItemCmsURL();
    }

    @Override
    protected boolean handleCmdMsg(ChatMsg chatMsg) {
        // Only a system body whose noticeType is "system_msg" and whose content map has cmd
        // "BUTTLER_END_CHAT" switches the screen to the ended state.
        ChatMsgBody body = chatMsg.getChatMsgBody();
        if (body instanceof ChatSysMsgBody) {
            ChatSysMsgBody sysMsgBody = (ChatSysMsgBody) body;
            if (TextUtils.equals("system_msg", sysMsgBody.noticeType)) {
                Map<String, String> content = sysMsgBody.content;
                if (content != null && TextUtils.equals(content.get("cmd"), "BUTTLER_END_CHAT")) {
                    executeAgainView("0");
                }
            }
        }
        // Returns false in every case, including after handling the end command.
        return false;
    }

    @Override
    public boolean avatarClickable() {
        String appCode = ChatManager.getInstance().getAppCode();
        // For this app code avatars are not clickable; other codes defer to the base class.
        if (TextUtils.equals(appCode, "HZW_MALL")) {
            return false;
        }
        boolean avatarClickable = super.avatarClickable();
        return avatarClickable;
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        // The base class runs first, so for this app code the fixed target id overwrites whatever
        // it set from the Intent; its return value is passed through unchanged.
        boolean initChatParams = super.initChatParams(intent);
        String appCode = ChatManager.getInstance().getAppCode();
        if (TextUtils.equals(appCode, "HZW_MALL")) {
            mChatTargetID = "1000000000";
        }
        return initChatParams;
    }

    @Override
    protected void onFinishChat() {
        super.onFinishChat();
        String appCode = ChatManager.getInstance().getAppCode();
        if (TextUtils.equals(appCode, "HZW_MALL")) {
            // The toast text differs by app code; both use LENGTH_LONG and appear after the base
            // finish logic.
            Toast.makeText(getContext(), "育儿顾问有新消息会通知你哦", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), "请及时关注会员回复哦", Toast.LENGTH_LONG).show();
        }
    }
}
