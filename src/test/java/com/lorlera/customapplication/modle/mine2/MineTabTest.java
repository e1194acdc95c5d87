/*
 * Drives the mine2 RKMineFragment, which keeps its sections in a keyed model collection read
 * through getMMineModels. The tests wait for the models, lay out the RecyclerView, then check
 * bound views and the intents that clicks start. Two tests run in native graphics mode so real
 * bitmaps can be compared. One uploads an avatar through InfoActivity and waits for it to show
 * there and on the staff card. The other decodes the QR code in the card dialog with ZXing.
 */
package com.lorlera.customapplication.modle.mine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.mine2.adapter.RKMineFragmentAdapter;
import com.lorlera.customapplication.modle.mine2.fragment.RKMineFragment;
import com.lorlera.customapplication.ui.setting.SettingActivity;
import com.lorlera.customapplication.modle.mine2.model.RKMineBannerModel;
import com.lorlera.customapplication.modle.mine2.model.RKMineMoneyDetailModel;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mine tab: the staff card, earnings, badges and CMS config fill it; its navigation menu is the CMS menu of type 2,
 * an entry opens its link; the settings icon the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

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
     * Set by open(), so every test must call open() before it reads host.
     */
    private AppCompatActivity host;

    /**
     * Adds a fresh RKMineFragment with commitNow so rv_mine exists when its adapter is read.
     */
    private RKMineFragmentAdapter open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RKMineFragment()).commitNow();
        return (RKMineFragmentAdapter) ((RecyclerView) host.findViewById(R.id.rv_mine)).getAdapter();
    }

    @Test
    public void pageFillsWithTheStaffCardEarningsBadgesAndCms() {
        RKMineFragmentAdapter adapter = open();
        AppTestEnv.waitFor("the page", () -> {
            // Key 0 holds the money model and key 1 the banner model. The wait lasts until both
            // have arrived and the four money fields are filled.
            RKMineMoneyDetailModel money = (RKMineMoneyDetailModel) adapter.getMMineModels().get(0);
            return adapter.getMMineModels().get(1) != null && money != null && money.getUserName() != null
                    && money.getTotalCommission() != null && money.getIntegralAmount() != null && money.getUserStarCount() != null;
        });
        RecyclerView list = host.findViewById(R.id.rv_mine);
        list.measure(0, 0);
        // Lays out 4000 px so that position 0 has a bound view holder.
        list.layout(0, 0, 1080, 4000);
        android.view.View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("本月收益", ((TextView) card.findViewById(R.id.tv_commission_name)).getText().toString());
        // The total is shown with a currency sign and the day's amount with a leading plus, though
        // the model values are plain numbers.
        assertEquals("¥1280.50", ((TextView) card.findViewById(R.id.tv_commission_total_money)).getText().toString());
        assertEquals("+36.00", ((TextView) card.findViewById(R.id.tv_day_money)).getText().toString());
        assertEquals("560.00", ((TextView) card.findViewById(R.id.tv_integral_total_money)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.star_count)).getText().toString());
        assertEquals(1, ((RKMineBannerModel) adapter.getMMineModels().get(1)).getBannerList().size());
        assertEquals("Demo Staff", ((TextView) host.findViewById(R.id.name_tv_1)).getText().toString());
    }

    @Test
    public void navigationMenuComesFromTheServerAndOpensItsLinks() {
        RKMineFragmentAdapter adapter = open();
        RecyclerView list = host.findViewById(R.id.rv_mine);
        AppTestEnv.waitFor("the menu", () -> adapter.getMMineModels().get(3) != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The models are looked up by key, not by position, so indexOfKey turns key 3 into the
        // adapter position of the menu row.
        int position = adapter.getMMineModels().indexOfKey(3);
        ViewGroup menu = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        // The menu's three entries are child views of that single row.
        assertEquals(3, menu.getChildCount());
        assertEquals("个人信息", ((TextView) menu.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("头像、昵称、资质", ((TextView) menu.getChildAt(0).findViewById(R.id.desc_tv)).getText().toString());

        menu.getChildAt(0).performClick();
        // Each click's intent is taken off the queue before the next click, so the following read
        // sees only the feedback intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        menu.getChildAt(1).performClick();
        Intent feedback = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // the feedback goes to the app's project: its owner shows
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        // The owner's name arrives from the server asynchronously, hence the wait.
        AppTestEnv.waitFor("the project's owner", () -> "孙婷".equals(((TextView) form.findViewById(R.id.userName)).getText().toString()));
        // the settings icon (cmd rksetting)
        host.findViewById(R.id.go_to_settings_1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The colour at the middle of the picture an image view shows (0 for none). */
    private static int middle(ImageView view) {
        // Returns 0 until a bitmap is shown, and that never equals Color.RED, so the waits keep
        // polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For the 40x30 test image this reads the pixel at (20, 15).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /**
     * Native graphics mode gives real bitmaps, so compress, decode and getPixel give actual
     * colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarUploadedInThePersonalCentreShowsThereAndOnTheStaffCard() throws Exception {
        RKMineFragmentAdapter adapter = open();
        host.findViewById(R.id.head_iv_1).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Tapping the avatar starts the picture picker, whose intent is answered below.
        info.findViewById(R.id.iv_avatar).performClick();
        File picture = new File(env.app.getCacheDir(), "avatar.png");
        // A solid red PNG makes the middle pixel a reliable sign of which picture is shown.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file path under "path", the extra InfoActivity reads from the
        // picker's result.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()));

        AppTestEnv.waitFor("the avatar", () -> middle(info.findViewById(R.id.iv_avatar)) == Color.RED);
        RecyclerView list = host.findViewById(R.id.rv_mine);
        // Layout is redone on every poll, because the staff card is rebound once the new avatar
        // arrives.
        AppTestEnv.waitFor("the staff card's avatar", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return middle(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.head_iv)) == Color.RED;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWeComCardShowsTheEmployeesContactQrCode() throws Exception {
        open();
        AppTestEnv.waitFor("the staff card", () -> "Demo Staff".equals(((TextView) host.findViewById(R.id.name_tv_1)).getText().toString()));
        // The WeCom icon opens a dialog fragment tagged "wxDialog", which is added asynchronously.
        host.findViewById(R.id.go_to_wx_1).performClick();
        AppTestEnv.waitFor("the card", () -> host.getSupportFragmentManager().findFragmentByTag("wxDialog") != null);
        ImageView code = host.getSupportFragmentManager().findFragmentByTag("wxDialog").requireView().findViewById(R.id.wx_qr);
        AppTestEnv.waitFor("the code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, and decode
        // throws if no code is found.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The pattern lets one path segment vary but fixes the last one at 1001; on failure the
        // message shows the decoded text.
        assertTrue(read, read.matches("https://workchat.example/qr/contact/[^/]+/1001"));
    }
}
