package com.lorlera.customapplication.ui.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.im.s.model.Butler103ContentObj;
import com.lorlera.customapplication.modle.im.s.model.ImResponse111;
import com.lorlera.customapplication.ui.cloudservice.activity.CloudServiceActivity;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A customer asks the cloud service (IM message 111): the ask shows and the employee takes the chat. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private static CloudServiceActivity ask(String businessKey, String price) {
        Butler103ContentObj content = new Butler103ContentObj();
        content.setBusinessKey(businessKey);
        content.setStoreId("8001");
        content.setCustomerName("孙女士");
        content.setDemandDescription("这款奶瓶适合几个月的宝宝？");
        content.setSkuName("宽口奶瓶 240ml");
        content.setSkuPrice(price);
        content.setUserTagList(Arrays.asList("新手妈妈", "黑金会员"));
        content.setCountDownTime(30);
        ImResponse111 message = new ImResponse111();
        message.setContent(content);
        Activity host = AppTestEnv.host();
        CloudServiceActivity.Companion.openActivity(host, message);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CloudServiceActivity.class, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void takingTheAskedChatOpensItOnTheDesk() {
        CloudServiceActivity screen = ask("BK1001", "8900");
        assertEquals("孙女士", text(screen, R.id.tv_nickname));
        assertEquals("这款奶瓶适合几个月的宝宝？", text(screen, R.id.tv_question));
        assertEquals(2, ((FlexboxLayout) screen.findViewById(R.id.flex_box)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_price).getVisibility());

        screen.findViewById(R.id.tv_order_receive).performClick();
        AppTestEnv.waitFor("the chat", screen::isFinishing);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("CH1001", chat.getStringExtra(KfChatActivity.INTENT_CHATID));
        assertEquals("BK1001", chat.getStringExtra("businesskey"));
    }

    @Test
    public void aChatAlreadyTakenIsToldAndTheAskStays() {
        ask("BK1001", "8900").findViewById(R.id.tv_order_receive).performClick();
        AppTestEnv.waitFor("the first take", () -> !env.server.store.all("app_ui1_taken").isEmpty());

        CloudServiceActivity second = ask("BK1001", "8.9元");
        // a price that is not plain digits is not shown
        assertEquals(View.GONE, second.findViewById(R.id.tv_price).getVisibility());
        second.findViewById(R.id.tv_order_receive).performClick();
        AppTestEnv.waitFor("the answer", () -> "该顾客已被接待".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(second.isFinishing());
        assertTrue(text(second, R.id.tv_order_receive).startsWith("立即接单"));
    }
}
