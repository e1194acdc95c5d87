/*
 * Exercises shared helpers without opening a chat screen. It covers link and phone spans on a
 * SpannableString, prices in yuan from fen, url parameter insertion, and the round trip of message
 * bodies through persistent()/dePersistent() and through a Parcel. It also checks the factory's
 * body for unknown types, the message menu's items, and whether a message calls for a notice. Only
 * the notice test changes shared state: the ChatManager singleton's chatting thread.
 */
package com.quarinex.kidim.util;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;

import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatBrandMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatTextCardMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the chat rests on: links in texts, card prices and urls, stored bodies, the message menu, notices. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void stop() {
        // Resets the singleton after every test, so a chatting thread set in one test cannot
        // suppress notices in the next.
        ChatManager.getInstance().setChattingThread("");
    }

    @Test
    public void urlsAndPhoneNumbersOfATextBecomeClickable() {
        SpannableString text = new SpannableString("电话13812345678，详情见https://w.shop.example/a?x=1 或拨0755-12345678");
        String[] clicked = new String[1];
        // Both filters add spans to the same text, and each listener keeps the string it was
        // called with.
        SnsPattern.filterURL(RuntimeEnvironment.getApplication(), text, s -> { clicked[0] = s; return true; });
        SnsPattern.filterPhone(RuntimeEnvironment.getApplication(), text, s -> { clicked[0] = s; return true; });

        CustomClickableSpan[] spans = text.getSpans(0, text.length(), CustomClickableSpan.class);
        String[] found = new String[spans.length];
        for (int i = 0; i < spans.length; i++) {
            found[i] = text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString();
        }
        // Sorting makes the comparison independent of the order in which getSpans returns the
        // spans.
        Arrays.sort(found);
        // Three spans: the url ending at the space before the next word, the mobile number, and
        // the landline number with its area code.
        assertEquals(Arrays.asList("0755-12345678", "13812345678", "https://w.shop.example/a?x=1"), Arrays.asList(found));
        // A click with a null view must hand the span's own click string to the listener.
        spans[0].onClick(null);
        assertEquals(spans[0].getClickStr(), clicked[0]);
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(spans[0]));
    }

    @Test
    public void cardPricesAndLinks() {
        // Worked numbers: 1999 fen gives 19.99, and 5 fen gives 0.05 with two decimals; null gives
        // 0.00, and text that is not a number comes back unchanged.
        assertEquals("19.99", Utils.fromFenToYuan("1999"));
        assertEquals("0.05", Utils.fromFenToYuan("5"));
        assertEquals("0.00", Utils.fromFenToYuan(null));
        assertEquals("abc", Utils.fromFenToYuan("abc"));

        // Uses "?" when the url has no query and "&" when it has one, inserts before a "#"
        // fragment, and returns null for a null url.
        assertEquals("https://a.example/p?cmd=x", Utils.addUrlParam("https://a.example/p", "cmd", "x"));
        assertEquals("https://a.example/p?b=1&cmd=x", Utils.addUrlParam("https://a.example/p?b=1", "cmd", "x"));
        assertEquals("https://a.example/p?cmd=x#top", Utils.addUrlParam("https://a.example/p#top", "cmd", "x"));
        assertEquals(null, Utils.addUrlParam(null, "cmd", "x"));
    }

    @Test
    public void storedBodiesComeBackWholeAndUnknownTypesAreKept() {
        ChatVideoMsgBody video = new ChatVideoMsgBody();
        video.localUrl = "/sdcard/v.mp4";
        video.videoCoverUrl = "https://pic.example/c.jpg";
        video.width = 320;
        video.height = 240;
        video.length = 15000;
        ChatVideoMsgBody read = new ChatVideoMsgBody();
        // dePersistent reads the string form of what persistent() wrote; the local path comes back
        // through getFilePath.
        read.dePersistent(video.persistent().toString());
        assertEquals("/sdcard/v.mp4", read.getFilePath());
        assertEquals(15000, read.length);

        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel would start
        // past the written data.
        parcel.setDataPosition(0);
        ChatVideoMsgBody parcelled = ChatVideoMsgBody.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("https://pic.example/c.jpg", parcelled.getVideoCoverUrl());
        assertEquals(240, parcelled.height);

        // For an unknown type, here 987, the factory returns a ChatNotSupportMsgBody that keeps
        // the type as a string.
        ChatMsgBody unknown = ChatMsgBodyFactory.getInstance().createMsgBody(987);
        assertTrue(unknown instanceof ChatNotSupportMsgBody);
        assertEquals("987", ((ChatNotSupportMsgBody) unknown).getFromMsgType());
    }

    @Test
    public void brandAndTextCardBodiesKeepTheirItemsWhenStoredAndParcelled() {
        KWIMChatBrandMsgBody brand = new KWIMChatBrandMsgBody();
        brand.message = "请选择您关心的品牌";
        KWIMChatBrandMsgBody.BrandItem milk = new KWIMChatBrandMsgBody.BrandItem();
        milk.setTitle("星悦奶粉");
        milk.setLink("https://m.shop.example/brand/b1");
        brand.items = Collections.singletonList(milk);
        KWIMChatTextCardMsgBody card = new KWIMChatTextCardMsgBody();
        card.message = "您想咨询哪一项？";
        KWIMChatTextCardMsgBody.CardItem refund = new KWIMChatTextCardMsgBody.CardItem();
        refund.setTitle("退款进度");
        refund.setLink("https://m.shop.example/refund");
        card.items = Collections.singletonList(refund);

        KWIMChatBrandMsgBody brandRead = new KWIMChatBrandMsgBody();
        brandRead.dePersistent(brand.persistent().toString());
        KWIMChatTextCardMsgBody cardRead = new KWIMChatTextCardMsgBody();
        cardRead.dePersistent(card.persistent().toString());
        assertEquals("星悦奶粉", brandRead.items.get(0).getTitle());
        assertEquals("退款进度", cardRead.items.get(0).getTitle());

        Parcel parcel = Parcel.obtain();
        // Both bodies are written into one parcel and read back in the same order, so each CREATOR
        // must consume exactly its own data or the card read would start in the wrong place.
        brand.writeToParcel(parcel, 0);
        card.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        KWIMChatBrandMsgBody brandParcelled = KWIMChatBrandMsgBody.CREATOR.createFromParcel(parcel);
        KWIMChatTextCardMsgBody cardParcelled = KWIMChatTextCardMsgBody.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("https://m.shop.example/brand/b1", brandParcelled.items.get(0).getLink());
        assertEquals("https://m.shop.example/refund", cardParcelled.items.get(0).getLink());
    }

    @Test
    public void theMessageMenuOffersWhatTheMessageAllows() {
        KWIMOperation.OperationContrl contrl = new KWIMOperation.OperationContrl();
        // With no flag set, the menu has no items.
        assertTrue(KWIMOperation.kwMenuItems(contrl).isEmpty());
        contrl.setCanCopy(true);
        contrl.setCantransmit(true);
        assertEquals(Arrays.asList("复制", "转发"), KWIMOperation.kwMenuItems(contrl));
        contrl.setCansel(true);
        // The items come in a fixed order (copy, delete, forward) whatever order the flags were
        // set in.
        assertEquals(Arrays.asList("复制", "删除", "转发"), KWIMOperation.kwMenuItems(contrl));
    }

    @Test
    public void noNoticeForTheChatOnScreen() {
        ChatMsg msg = new ChatMsg();
        msg.thread = "bk1";
        // With no chatting thread set, the message needs a notice.
        assertTrue(IMHelper.needNotice(RuntimeEnvironment.getApplication(), msg, null));
        // The chatting thread is set as "BK1" while the message's thread is "bk1", and the notice
        // is still suppressed, so the comparison ignores case.
        ChatManager.getInstance().setChattingThread("BK1");
        assertFalse(IMHelper.needNotice(RuntimeEnvironment.getApplication(), msg, null));
    }
}
