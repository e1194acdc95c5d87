/*
 * Robolectric tests that launch the picture preview the way a chat does and check which messages
 * its pager keeps. Each test passes a list of chat messages, mixing pictures and text, and a start
 * index to the preview's static starter. It captures the intent that the launching screen fires
 * and builds the preview from it. The pager's page count and current item then show which messages
 * were kept and where paging begins.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a picture in a chat pages through the chat's pictures: only pictures are paged, a start
 * past the end shows the last one, and nothing to show closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaPreviewActivityTest {

    private final ImTestEnv env = new ImTestEnv();

    private static ChatMsg msg(ChatMsgBody body) {
        // Wraps the body in a ChatMsg through the app's send builder. The content type is taken
        // from the body factory, so picture and text bodies get different types.
        return ChatMsgBuilder.buildSendMsg(body, "u2001", ImTestEnv.USER, "", "bk1", 1,
                ChatMsgBodyFactory.getInstance().getMsgContentType(body), System.currentTimeMillis());
    }

    private static ChatPicMsgBody picture(String url) {
        ChatPicMsgBody body = new ChatPicMsgBody();
        // Only the web URL is set; that is all these tests give a picture page.
        body.webUrl = url;
        return body;
    }

    private static ChatMediaPreviewActivity preview(ArrayList<IChatMsg> msgs, int index) {
        // Under Robolectric, startActivity only records the intent, so it is read back from the
        // plain launching activity's shadow. setup() then runs the preview through create, start
        // and resume.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMediaPreviewActivity.startActivity(chat, index, msgs);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(ChatMediaPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void onlyPicturesArePagedAndAStartPastTheEndShowsTheLast() {
        ArrayList<IChatMsg> msgs = new ArrayList<>();
        msgs.add(msg(picture("https://img.example/1.jpg")));
        ChatTextMsgBody text = new ChatTextMsgBody();
        text.content = "看看这个";
        msgs.add(msg(text));
        msgs.add(msg(picture("https://img.example/2.jpg")));
        msgs.add(msg(picture("https://img.example/3.jpg")));

        // Four messages, three of them pictures, so pages run 0..2. Start index 7 is past the end,
        // and the preview lands on the last picture, page 2.
        ChatMediaPreviewActivity activity = preview(msgs, 7);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void nothingToShowClosesThePreview() {
        ArrayList<IChatMsg> msgs = new ArrayList<>();
        ChatTextMsgBody text = new ChatTextMsgBody();
        text.content = "没有图片";
        msgs.add(msg(text));

        // When filtering leaves no picture, the preview finishes itself during setup, so
        // isFinishing is already true once setup returns.
        assertTrue(preview(msgs, 0).isFinishing());
    }
}
