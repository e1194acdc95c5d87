/*
 * Checks single rules by calling the group classes directly, mostly without going through the
 * screens. The shared-goods test needs no server: it feeds share times to KWGroupGoodsSharedUtils
 * and counts the day headers it inserts. The others use the stub server: a rename through
 * KWGroupChatResposity, a send through KWGroupChatProxy after leaving a group on its settings
 * screen, and a send after the owner switches the robot off. Each is checked in the server's store
 * and, for sends, in the message's status and the listener's answers.
 */
package com.quarinex.kidimplugin.groupchat;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupInfoSetActivity;
import com.quarinex.kidimplugin.groupchat.manager.KWGroupChatProxy;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;
import com.quarinex.kidimplugin.groupchat.util.KWGroupGoodsSharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the group jobs rest on: the shared goods' days, who may rename a group, that a member who left can't
 * send to it, and that the robot answers only while its owner keeps it on.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    private GroupTestEnv env;

    @Before
    public void setUp() {
        env = new GroupTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Only name and share time are set, because the share time is what places a good under a day
     * header.
     */
    private static KWIMSharedGood good(String name, long time) {
        KWIMSharedGood g = new KWIMSharedGood();
        g.setGoodsName(name);
        g.setShareTime(time);
        return g;
    }

    @Test
    public void sharedGoodsGetOneHeaderPerDayAndANextPageOfTheSameDayNone() {
        // a and b are 12 and 10 hours after day, and c is 12 hours before it. a and b are expected
        // under one header and c under another, giving header, a, b, header, c.
        long day = 1765670400000L;
        List<KWIMSharedGood> first = new ArrayList<>();
        long hour = 3_600_000;
        first.add(good("a", day + 12 * hour));
        first.add(good("b", day + 10 * hour));
        first.add(good("c", day - 12 * hour));
        List<KWIMSharedGood> shown = KWGroupGoodsSharedUtils.kwConvertMap2ListWithTimeHead(first);
        assertEquals(5, shown.size());
        // Headers carry order 1 and goods order 0, which is how positions 0 and 3 are told apart
        // from the goods.
        assertEquals(1, shown.get(0).getOrder());
        assertEquals(0, shown.get(1).getOrder());
        assertEquals(1, shown.get(3).getOrder());

        // the next page goes on with the last day shown: its header is not repeated
        List<KWIMSharedGood> next = new ArrayList<>();
        next.add(good("d", day - 13 * hour));
        // kwFindLastHeadTitle takes the first page's last header. d, 13 hours before day, is
        // expected under that same header, so kwAssembleNewSharedGoods drops the new page's header
        // and leaves only d.
        List<KWIMSharedGood> page = KWGroupGoodsSharedUtils.kwAssembleNewSharedGoods(KWGroupGoodsSharedUtils.kwFindLastHeadTitle(shown),
                KWGroupGoodsSharedUtils.kwConvertMap2ListWithTimeHead(next));
        assertEquals(1, page.size());
        assertEquals("d", page.get(0).getGoodsName());
    }

    @Test
    public void onlyTheOwnerRenamesAGroup() {
        final String[] failure = new String[1];
        // u1001 is a member of g7002 as its owner, but not of g7003
        KWGroupChatResposity.getInstance().kwChangeGroupName("g7003", "改名", new SimpleCallback<String>() {
            @Override
            public void onFail(KidException e) {
                // String.valueOf turns even a null message into "null", so any failure ends the
                // wait. Only onFail is overridden.
                failure[0] = String.valueOf(e.getMessage());
            }
        });
        waitFor("refused", () -> failure[0] != null);
        // The server's group row still holds its old name after the refusal.
        assertEquals("别人的群", env.server.store.first("im_groups", "businessKey", "g7003").get("groupName").getAsString());
    }

    @Test
    public void aMemberWhoLeftCannotSendToTheGroup() {
        // The settings screen is started from the host activity, not by router cmd. Leaving counts
        // as done once the screen finishes.
        KWGroupInfoSetActivity.startActivity(AppTestEnv.host(), "g7002");
        KWGroupInfoSetActivity settings = env.opened(KWGroupInfoSetActivity.class);
        settings.findViewById(R.id.btn_implugin_exit_group).performClick();
        waitFor("left the group", settings::isFinishing);

        // A text message from the signed-in user to g7002, sent straight through the proxy without
        // the chat screen.
        ChatMsg msg = ChatMsgBuilder.buildSendMsg(ChatMsgBuilder.buildTextMsgBody("还在吗"), "", AppTestEnv.USER, "", "g7002", 2, 100,
                System.currentTimeMillis());
        final List<ChatResponse> answers = new ArrayList<>();
        new KWGroupChatProxy().kwSendGroupMessage(msg, new ChatMsgListener() {
            @Override
            public void handleChatMessage(ChatResponse response) {
                answers.add(response);
            }
        });
        waitFor("the send's answer", () -> !answers.isEmpty());
        assertEquals(2, msg.msgSendStatus);
        assertTrue(answers.get(0).getCode() != 0);
        // No row for g7002 in the server's message store shows the send was refused before
        // anything was kept.
        assertNull(env.server.store.first("im_messages", "businessKey", "g7002"));
    }

    @Test
    public void theOwnerTurnsTheRobotOffAndItAnswersNoMore() {
        KWGroupInfoSetActivity.startActivity(AppTestEnv.host(), "g7001");
        KWGroupInfoSetActivity settings = env.opened(KWGroupInfoSetActivity.class);
        android.widget.CompoundButton robot = settings.findViewById(R.id.sw_implugin_robot);
        // Both the switch's visibility and its checked state are awaited before the tap, since the
        // owner sees it on.
        waitFor("the robot's switch, on, for the owner", () -> robot.isShown() && robot.isChecked());
        robot.performClick();
        // autoReply 0 in the server's settings row is how the robot being off is observed.
        waitFor("turned off", () -> env.server.store.first("group_settings", "businessKey", "g7001").get("autoReply").getAsInt() == 0);

        ChatMsg msg = ChatMsgBuilder.buildSendMsg(ChatMsgBuilder.buildTextMsgBody("几点营业时间"), "", AppTestEnv.USER, "", "g7001", 2, 100,
                System.currentTimeMillis());
        final List<ChatResponse> answers = new ArrayList<>();
        // answers::add can stand in for the listener because ChatMsgListener is implemented with
        // its one method, handleChatMessage, as in the test above.
        new KWGroupChatProxy().kwSendGroupMessage(msg, answers::add);
        waitFor("sent", () -> !answers.isEmpty());
        assertEquals(1, msg.msgSendStatus);
        // r9001 is the sender of the robot's keyword answer in GroupChatTest. No message from it
        // may be stored once the robot is off.
        assertNull(env.server.store.first("im_messages", "fromUserId", "r9001"));
    }
}
