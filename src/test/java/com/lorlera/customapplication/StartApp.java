/*
 * Drives the app inside Robolectric from its launcher activity to the home screen. Each activity
 * is built from the intent that the one before it queued, so the splash, login and home each run
 * their full create, start and resume. The home's decor view is then laid out and drawn to a
 * bitmap, saved as a PNG, and walked into an indented text tree of its visible views.
 */
package com.lorlera.customapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.main.view.HomeTabView;
import com.lorlera.customapplication.shell.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric (there is no device here) as a user does: the server replacement runs and the
 * setting kw.server points the app at it; AppContext (the Application) runs its start; the manifest's launcher
 * (the splash) leads to the login, employee 1001 logs in, and the home opens with its tabs from the server. The
 * home is drawn to target/start/app.png and its visible views are listed in target/start/app.txt. Run by the
 * README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class before the test body runs, so this
        // check also confirms that its startup has already happened.
        assertTrue(app instanceof AppContext);
        AppTestEnv.keepJvmOnCrash();

        // The launcher entry's component names the first activity, and open() loads that class by
        // name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        AppTestEnv.waitFor("the login", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = open(shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.name)).setText("1001");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        // performClick runs the button's listener directly, with no touch dispatch.
        login.findViewById(R.id.submit_btn).performClick();
        AppTestEnv.waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = open(shadowOf(login).getNextStartedActivity());
        assertEquals(HomeActivity.class, home.getClass());
        HomeTabView tabs = home.findViewById(R.id.home_tab_view);
        // The tabs are filled after setup returns, so the home would be drawn empty without this
        // wait.
        AppTestEnv.waitFor("the home's tabs", () -> tabs.getChildCount() > 0);

        File dir = new File("target/start");
        dir.mkdirs();
        View root = home.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi's factor of 2. Measuring and
        // laying out here fixes the decor view at that size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // 720 * 1280 = 921,600 pixels at 4 bytes each, about 3.7 MB.
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "app.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(dir, "app.txt"), "UTF-8")) {
            txt.println(home.getClass().getName());
            dump(root, "", txt);
        }
        System.out.println("app started: " + launch.getComponent().getClassName() + " -> " + LoginActivity.class.getName()
                + " -> " + home.getClass().getName() + "; screen in target/start/app.png, views in target/start/app.txt");
    }

    /**
     * Needs an explicit component, since getComponent() is dereferenced. setup() takes the
     * activity through create, start and resume, and an unknown class name throws
     * ClassNotFoundException.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** One line per shown view: its type, id, place on the screen and text. */
    private static void dump(View view, String indent, PrintWriter out) {
        // Invisible and gone views are dropped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect box = new Rect();
        // Returns false when the view is fully clipped or off the screen; its children are then
        // skipped too, even if they would show.
        if (!view.getGlobalVisibleRect(box)) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                // Ids made at runtime have no entry name and throw Resources.NotFoundException, a
                // RuntimeException, so the number is printed instead.
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                name = String.valueOf(view.getId());
            }
            // An empty entry name also falls back to the numeric id.
            line.append(" #").append(name.isEmpty() ? String.valueOf(view.getId()) : name);
        }
        // toShortString prints the box as "[left,top][right,bottom]", for example
        // "[0,0][720,1280]" for the decor view.
        line.append(' ').append(box.toShortString());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a view three levels below the decor view is
                // indented by six.
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
