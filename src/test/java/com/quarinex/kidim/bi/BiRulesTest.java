/*
 * Calls static helpers directly, with no page shown: the mass-send request factory, the per-group
 * member fetch time string and its parser, the pinyin converter and the red bag's name. The env
 * field is built with each test, and the request's sender is checked against ImTestEnv.USER.
 */
package com.quarinex.kidim.bi;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.base.bridge.web.KWIMJSMassendModel;
import com.quarinex.kidim.bi.addressbook.util.CharacterParser;
import com.quarinex.kidim.bi.groupchat.model.KWGroupMemberUpdateTimeStamp;
import com.quarinex.kidim.bi.groupchat.util.KWGroupMemberSpParseUtil;
import com.quarinex.kidim.bi.massend.model.KWGroupSendRequest;
import com.quarinex.kidim.bi.massend.model.factory.KWGourpModleFactory;
import com.quarinex.kidim.bi.redbag.util.KWRedBagUtils;
import com.quarinex.kidim.msg.ChatMsgBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Rules the bi jobs rest on: a mass message's request from the H5 page's choice, the group member
 * fetch times kept per group, the pinyin the address book sorts by, a red bag's shown name.
 */
@RunWith(RobolectricTestRunner.class)
public class BiRulesTest {

    private final ImTestEnv env = new ImTestEnv();

    @Test
    public void aMassRequestTakesTheChosenUsersAndKeepsAnEmptyGroupOut() {
        KWIMJSMassendModel chosen = new KWIMJSMassendModel();
        // With no users chosen the factory returns null rather than a request.
        assertNull(KWGourpModleFactory.kWGroupSendRequestCreate(chosen, ChatMsgBuilder.buildTextMsgBody("hi"), "100"));

        KWIMJSMassendModel.BroadcastUsers a = new KWIMJSMassendModel.BroadcastUsers();
        a.setUserId("u2001");
        a.setUserName("阿雅");
        chosen.setBroadcastUsers(Arrays.asList(a));
        chosen.setSceneType("user");
        // The empty gid is expected to come back as null from getGId.
        chosen.setGid("");
        chosen.setGroupSendId("gs7");
        KWGroupSendRequest request = KWGourpModleFactory.kWGroupSendRequestCreate(chosen, ChatMsgBuilder.buildTextMsgBody("hi"), "100");
        assertEquals("u2001", request.getTargetIdList().get(0).getUserId());
        assertEquals(ImTestEnv.USER, request.getFromUserId());
        assertEquals("100", request.getMsgType());
        // An empty group id must not reach the request.
        assertNull(request.getGId());
        assertEquals("gs7", request.getGroupSendId());
    }

    @Test
    public void groupMemberFetchTimesAreKeptPerGroup() {
        // Each call takes the previous string (null the first time) and returns it with one
        // group's time set; g1 is written twice and its later time, 300, wins.
        String one = KWGroupMemberSpParseUtil.generateGroupMemberUpdateTimeStampSp(null, "g1", "100");
        String two = KWGroupMemberSpParseUtil.generateGroupMemberUpdateTimeStampSp(one, "g2", "200");
        String updated = KWGroupMemberSpParseUtil.generateGroupMemberUpdateTimeStampSp(two, "g1", "300");
        KWGroupMemberUpdateTimeStamp g1 = KWGroupMemberSpParseUtil.parseGroupMemberSpData("g1", updated);
        KWGroupMemberUpdateTimeStamp g2 = KWGroupMemberSpParseUtil.parseGroupMemberSpData("g2", updated);
        assertEquals("300", g1.getTimeStamp());
        assertEquals("200", g2.getTimeStamp());
        // A group that was never written parses to null.
        assertNull(KWGroupMemberSpParseUtil.parseGroupMemberSpData("g3", updated));
    }

    @Test
    public void namesSortByTheirPinyin() {
        assertEquals("ZHANGSAN", CharacterParser.getPinYin("张三"));
        assertEquals("LVXIAOMING", CharacterParser.getPinYin("吕小明"));
        // Latin letters stay and are upper-cased next to the converted Chinese: "Amy王" gives
        // "AMYWANG".
        assertEquals("AMYWANG", CharacterParser.getPinYin("Amy王"));
    }

    @Test
    public void aRedBagShowsItsOwnNameElseNothingWithoutConfig() {
        assertEquals("恭喜发财", KWRedBagUtils.kwGetShowName("恭喜发财", 1));
        // An empty name comes back empty.
        assertEquals("", KWRedBagUtils.kwGetShowName("", 1));
    }
}
