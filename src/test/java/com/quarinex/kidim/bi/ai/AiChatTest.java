package com.quarinex.kidim.bi.ai;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.bi.ai.activity.KWIMAIChatActivity;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.bi.ai.view.KWIMNormalGlobleView;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantFoodViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantStoreViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMEatMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMStoreMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI assistant's chat (cmd imairobot opens KWIMAIChatActivity, which first opens its chat with the server; the app
 * sets its KWModuleAI on KWInternal): it opens with the assistant's greeting, a question typed into its input bar gets
 * the robot's answer in the chat, and a question it has no answer for is still sent; its floating audio widget's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    private final ImTestEnv env = new ImTestEnv();

    /** The chat as cmd imairobot opens it, once it shows the assistant's greeting. */
    private static KWIMAIChatActivity open() {
        Activity host = ImTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imairobot&userid=airobot"));
        KWIMAIChatActivity chat = Robolectric.buildActivity(KWIMAIChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("the greeting", () -> robotSays(list, "育儿小助手", false));
        return chat;
    }

    @Test
    public void aQuestionGetsTheRobotsAnswer() {
        KWIMAIChatActivity chat = open();
        ListView list = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        // the question is typed into the input bar under the list and sent with its send button, both on screen
        KWImInputBar bar = chat.findViewById(R.id.kw_im_input_bar);
        bar.getEditView().setText("纸尿裤怎么选码");
        ImTestEnv.layout(chat.getWindow().getDecorView());
        assertTrue(ImTestEnv.onScreen(bar.getEditView()) && ImTestEnv.onScreen(bar.getSendView()));
        bar.getSendView().performClick();
        waitFor("the robot's answer", () -> robotSays(list, "L码适合9-14公斤", true));

        chat.onSendClick("今天天气好吗");
        waitFor("the question sent", () -> sent(list, "今天天气好吗") != null && sent(list, "今天天气好吗").msgSendStatus == 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSmallEmojiSentShowsAsItsPicture() {
        KWIMAIChatActivity chat = open();
        ListView list = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        // the bar's emoji button opens the pack of the chat's scene under it, the chat still in sight above
        KWImInputBar bar = chat.findViewById(R.id.kw_im_input_bar);
        bar.getPlusEmojiView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) ((ViewGroup) chat.findViewById(R.id.sub_panel_2)).getChildAt(0);
        assertTrue(pages.isShown() && pages.getHeight() > 0 && list.getHeight() > 0);
        // its first emoji goes into the text, and the message sent shows it as its picture
        ((RecyclerView) pages.getChildAt(0)).getChildAt(0).findViewById(R.id.llEmjRoot).performClick();
        bar.getSendView().performClick();
        waitFor("the emoji sent", () -> sent(list, "[微笑]") != null);
        TextView shown = list.getAdapter().getView(rowOf(list, sent(list, "[微笑]")), null, list).findViewById(R.id.chat_tv_msg);
        waitFor("the emoji's picture", () -> shown.getText() instanceof Spanned
                && ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length == 1);
    }

    @Test
    public void aStoreCardShowsOnlyItsOwnFacilities() {
        // the robot's store cards are recycled: a card bound to a store with a parking lot, then to one without facilities
        Activity host = ImTestEnv.host();
        KWAIAssistantStoreViewHolder card = new KWAIAssistantStoreViewHolder(host, new FrameLayout(host));
        LinearLayout tags = card.itemView.findViewById(R.id.ll_kidim_assistant_store_tags);
        card.kwBindData(JSON.parseObject("{\"storeCode\":\"1001\",\"storeName\":\"南京店\",\"facilitys\":[{\"title\":\"停车场\"}]}",
                KWIMStoreMsgBody.StoreBean.class), 0);
        assertEquals(1, tags.getChildCount());
        card.kwBindData(JSON.parseObject("{\"storeCode\":\"1002\",\"storeName\":\"上海店\"}", KWIMStoreMsgBody.StoreBean.class), 1);
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void aFoodCardShowsOnlyItsOwnTags() {
        // a recycled food card bound to a food with an age tag, then to one without tags
        Activity host = ImTestEnv.host();
        KWAIAssistantFoodViewHolder card = new KWAIAssistantFoodViewHolder(host, new FrameLayout(host));
        LinearLayout tags = card.itemView.findViewById(R.id.ll_kidim_assistant_food_tags);
        card.kwBindData(JSON.parseObject("{\"baseInfo\":{\"name\":\"蛋黄\"},\"tags\":[{\"name\":\"月龄\",\"text\":\"6\"}]}",
                KWIMEatMsgBody.EatDataTagAndBaseInfo.class), 0);
        assertEquals(1, tags.getChildCount());
        card.kwBindData(JSON.parseObject("{\"baseInfo\":{\"name\":\"米粉\"}}", KWIMEatMsgBody.EatDataTagAndBaseInfo.class), 1);
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void theAudioWidgetsStateAndCloseButtonsAct() {
        Activity host = ImTestEnv.host();
        KWIMNormalGlobleView widget = new KWIMNormalGlobleView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(widget);
        // it comes shrunk; a tap on its icon opens it, paused as nothing plays, with its state and close buttons
        widget.findViewById(R.id.globle_playing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View state = widget.findViewById(R.id.globle_state);
        View close = widget.findViewById(R.id.globle_colse);
        assertTrue(state.isShown() && close.isShown());
        shadowOf(host.getApplication()).clearStartedServices();
        state.performClick();
        assertEquals("play_pause", shadowOf(host.getApplication()).getNextStartedService().getAction());
        close.performClick();
        assertEquals("stop", shadowOf(host.getApplication()).getNextStartedService().getAction());
        assertFalse(widget.isShown());
    }

    private static int rowOf(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** A robot's message in the chat (not an unsupported one) holding text, in the text it shows when shown is set. */
    private static boolean robotSays(ListView list, String text, boolean shown) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatMsg && ((ChatMsg) item).getChatMsgBody() instanceof KWIMAIRobotMsgBody
                    && (shown ? ((KWIMAIRobotMsgBody) ((ChatMsg) item).getChatMsgBody()).message : ((ChatMsg) item).msgContent).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static ChatMsg sent(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatMsg && ((ChatMsg) item).getChatMsgBody() instanceof ChatTextMsgBody
                    && text.equals(((ChatTextMsgBody) ((ChatMsg) item).getChatMsgBody()).content)) {
                return (ChatMsg) item;
            }
        }
        return null;
    }
}
