package com.quarinex.kidim.base.ui.emoj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.kidim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The chat's emoji panel, from the IM configuration (assets/kwimconfig): a tap on a small emoji puts
 * it into the text, a tap on a sticker sends it with its size; each small-emoji page ends in a
 * delete key.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiBottomPannelTest {

    private final List<String> taps = new ArrayList<>();

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 600);
    }

    /** The emoji cell at index of the page on screen. */
    private static View cell(ViewPager pager, int index) {
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                grid = (RecyclerView) child;
            }
        }
        layout(grid);
        return grid.getChildAt(index).findViewById(R.id.llEmjRoot);
    }

    @Test
    public void smallEmojiGoIntoTheTextAndStickersAreSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiBottomPannel panel = new EmojiBottomPannel(activity);
        activity.setContentView(panel, new ViewGroup.LayoutParams(720, 600));
        panel.initPannelData(null, new EmojiBottomPannel.EmojiItemDelegate() {
            @Override
            public void onEmojiItemClick(String name, String sendImg, int width, int height) {
                taps.add("sticker " + name + " " + sendImg + " " + width + "x" + height);
            }

            @Override
            public void onSmallEmojiItemClick(String name, String img) {
                taps.add("emoji " + name);
            }
        }, "11");
        layout(panel);

        // 5 small emoji fill one page of 21 with the delete key last; the 2 stickers one page
        assertEquals(2, panel.getPageCount());
        ViewPager pager = (ViewPager) panel.getChildAt(0);
        cell(pager, 0).performClick();

        panel.showTab("baby");
        layout(panel);
        cell(pager, 1).performClick();

        assertEquals("emoji [微笑]", taps.get(0));
        assertEquals("sticker 谢谢 https://pic.shop.example/im/sticker/b2.gif 240x240", taps.get(1));
    }
}
