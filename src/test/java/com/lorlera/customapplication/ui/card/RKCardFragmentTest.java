/*
 * Tests the card home by attaching RKCardFragment to a plain KidBaseActivity and reading its views
 * once the server's data has arrived. RKCardAdapter is also tested on its own, fed SparseArrays of
 * models keyed by card type. Data loads asynchronously, so the tests poll the adapter's count and
 * view types and the soul word label rather than asserting right after the fragment is attached.
 */
package com.lorlera.customapplication.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.quarinex.component.base.KidBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The card home (RKCardFragment): the soul word of the day, banners, menu (common applications), task card and the manage notice. */
@RunWith(RobolectricTestRunner.class)
public class RKCardFragmentTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when open returns, while
     * the loading it starts finishes later.
     */
    private static RKCardFragment open() {
        KidBaseActivity host = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
        RKCardFragment home = new RKCardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /**
     * requireView throws when the fragment has no view, so this is only called after open.
     */
    private static String words(RKCardFragment home) {
        return ((TextView) home.requireView().findViewById(R.id.tv_words)).getText().toString();
    }

    @Test
    public void cardHomeShowsThePersonalSoulWordAndTheCards() {
        RKCardFragment home = open();
        RecyclerView.Adapter<?> cards = ((RecyclerView) home.requireView().findViewById(R.id.recycler_view)).getAdapter();
        // the notice comes after the other cards and sorts first
        AppTestEnv.waitFor("the cards and the notice", () -> cards.getItemCount() == 4
                && cards.getItemViewType(0) == RKAssembleCardModel.TYPE_MANAGE_NOTICE);
        // With the notice at 0, the rest keep their order: the menu at 1, the banners at 2 and the
        // task card at 3.
        assertEquals(RKAssembleCardModel.TYPE_ADVERTISING, cards.getItemViewType(2));
        assertEquals(RKAssembleCardModel.TYPE_CARD, cards.getItemViewType(3));
        // the common applications: the user's chosen tools (the default two)
        RecyclerView list = home.requireView().findViewById(R.id.recycler_view);
        // RecyclerView only creates holders for positions it has laid out. Measuring it and laying
        // it out in a 1080 by 4000 box gives position 1 a holder, so the lookup below does not
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        ViewGroup apps = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fbl_common_enters);
        assertEquals(2, apps.getChildCount());
        assertEquals("会员查询", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // 1001 is named in a personal entry: its own word wins over the public ones
        assertEquals("今天也要元气满满", words(home));
        // the month of today, in Chinese numerals
        assertEquals(new SimpleDateFormat("MMMM", Locale.CHINESE).format(new Date()),
                ((TextView) home.requireView().findViewById(R.id.tv_month)).getText().toString());
    }

    @Test
    public void aMenuThatWasMissingIsInsertedIntoTheCards() {
        KidBaseActivity host = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
        // The adapter gets a no-op callback, since only its data handling is exercised here.
        RKCardAdapter cards = new RKCardAdapter(host, host.getSupportFragmentManager(), () -> { });
        SparseArray<IAssembleModel> shown = new SparseArray<>();
        // Each model is a lambda that returns its own card type.
        shown.put(RKAssembleCardModel.TYPE_CARD, () -> RKAssembleCardModel.TYPE_CARD);
        cards.setData(shown, 0);
        int[] inserted = {-1};
        // The observer records where the adapter reports an insertion, showing that refreshItem
        // inserts the missing card rather than rebuilding the list.
        cards.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        SparseArray<IAssembleModel> menu = new SparseArray<>();
        menu.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, () -> RKAssembleCardModel.TYPE_COMMON_APPLICATION);
        cards.refreshItem(menu);
        assertEquals(2, cards.getItemCount());
        // The menu goes in at position 0, ahead of the task card, and the count grows from 1 to 2.
        assertEquals(0, inserted[0]);
    }

    @Test
    public void otherEmployeesGetAPublicSoulWordLine() {
        // Set before open, so the fragment loads the word for employee E3001, who gets one of the
        // public lines.
        new SharePreferenceUtil(env.app).setEmpleeNo("E3001");
        RKCardFragment home = open();
        // The label first shows the default title, and waiting for it to change ensures the
        // server's word has arrived.
        AppTestEnv.waitFor("the soul word", () -> !words(home).equals(home.getString(R.string.default_soul_word_title)));
        // Either public line may be picked, so both are accepted, and the shown text is the
        // failure message.
        assertTrue(words(home), Arrays.asList("每一次用心服务，都是一次成长", "顾客的微笑是最好的回报").contains(words(home)));
    }
}
