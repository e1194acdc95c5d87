package com.quarinex.kidim.chat;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The cards of the people in the chats: an unknown user is asked from the server once, stored in
 * the vcard table and the session list (an observer) is told; a known one comes from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoLoaderTest {

    private final ImTestEnv env = new ImTestEnv();

    @Test
    public void anUnknownUserIsFetchedOnceStoredAndTheObserversTold() {
        UserInfoLoader loader = ChatManager.getInstance().getUserInfoLoader();
        AtomicInteger told = new AtomicInteger();
        UserInfoLoader.UserInfoCallback observer = told::incrementAndGet;
        loader.registerUserInfoObserver(observer);

        assertNull(loader.getUserInfo("u2003", null, true));
        // asked again while the first answer is on its way: no second request
        assertNull(loader.getUserInfo("u2003", null, true));
        waitFor("card", () -> told.get() > 0);

        assertEquals(1, told.get());
        Vcard card = (Vcard) loader.getUserInfo("u2003", null, false);
        assertEquals("店员小周", card.getShowName());
        assertEquals("店员小周", VcardManagerV2.getInstance().getUserVcardById(Vcard.class, "u2003").get(0).getNickName());
        loader.deregisterUserInfoObserver(observer);
    }

    @Test
    public void aUserTheServerDoesNotKnowStaysUnknownAndNobodyIsTold() {
        UserInfoLoader loader = ChatManager.getInstance().getUserInfoLoader();
        AtomicInteger told = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        loader.registerUserInfoObserver(told::incrementAndGet);

        assertNull(loader.getUserInfo("u9999", answered::incrementAndGet, true));
        waitFor("answer", () -> answered.get() == 1);
        assertNull(loader.getUserInfo("u9999", null, false));
        assertEquals(0, told.get());
    }
}
