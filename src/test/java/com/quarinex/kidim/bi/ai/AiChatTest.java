package com.quarinex.kidim.bi.ai;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.activity.KWIMAIChatActivity;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quarinex.kidim.ImTestEnv.waitFor;

/**
 * The AI assistant's chat (cmd imairobot opens KWIMAIChatActivity, the app sets its KWModuleAI on
 * KWInternal): it opens with the assistant's greeting, and a typed question gets the robot's answer in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    private final ImTestEnv env = new ImTestEnv();

    @Test
    public void aQuestionGetsTheRobotsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KWIMAIChatActivity.class)
                .putExtra(KWIMAIChatActivity.INTENT_CHAT_TARGET_USER_ID, "airobot")
                .putExtra("businesskey", "ai-" + ImTestEnv.USER);
        KWIMAIChatActivity chat = Robolectric.buildActivity(KWIMAIChatActivity.class, intent).setup().get();
        ListView list = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("the greeting", () -> shows(list, "育儿小助手"));
        chat.onSendClick("纸尿裤怎么选码");
        waitFor("the robot's answer", () -> shows(list, "L码适合9-14公斤"));
    }

    private static boolean shows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // shown as the robot's message, not as an unsupported one
            if (item instanceof ChatMsg && ((ChatMsg) item).getChatMsgBody() instanceof KWIMAIRobotMsgBody
                    && ((ChatMsg) item).msgContent.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
