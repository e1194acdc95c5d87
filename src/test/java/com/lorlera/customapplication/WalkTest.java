package com.lorlera.customapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.main.view.HomeTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start by touch on a phone of 360 x 740 dp: the splash, the login, the home with the pop-up it
 * shows first, each tab, and each screen or pop-up that a touch on a tab's page opens. On every screen each control
 * (a view with a click listener, a check box, an input, a tab, an item of a clickable list) must have a size, lie on the
 * screen (or in a list or scroll view that brings it there) and take a real touch at its centre (or leave it to a control
 * placed on it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest {

    private final Set<String> faults = new LinkedHashSet<>();

    @Test
    public void everyControlWithinThreeTouchesOfTheStartHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
        AppTestEnv.keepJvmOnCrash();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        AppTestEnv.waitFor("the login", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = open(shadowOf(splash).getNextStartedActivity()).get();
        checkWindows("login", 0);
        closeWindowsAbove(login);
        ((EditText) login.findViewById(R.id.name)).setText(AppTestEnv.EMP_NO);
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        touch(login.findViewById(R.id.submit_btn));
        AppTestEnv.waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = open(shadowOf(login).getNextStartedActivity()).get();
        assertEquals(HomeActivity.class, home.getClass());
        HomeTabView tabs = home.findViewById(R.id.home_tab_view);
        AppTestEnv.waitFor("the home's tabs", () -> tabs.getChildCount() == 7);
        settle();
        // the pop-up the home shows first, closed by its own close
        AppTestEnv.waitFor("the home's pop-up", () -> windows().size() > windows().indexOf(decor(home)) + 1);
        checkWindows("home's pop-up", windows().size() - 1);
        View pop = top();
        touch(pop.findViewById(R.id.iv_close));
        assertTrue("the pop-up closes", !windows().contains(pop));

        Set<String> seen = new HashSet<>();
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            touch(tabs.getChildAt(tab));
            settle();
            closeWindowsAbove(home);
            String where = "tab " + tab;
            checkWindows(where, windows().indexOf(decor(home)));
            List<View> controls = controls(decor(home), true);
            for (int i = 0; i < controls.size(); i++) {
                closeWindowsAbove(home);
                controls = controls(decor(home), true);
                if (i >= controls.size()) {
                    break;
                }
                int before = windows().size();
                touch(controls.get(i));
                settle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null && seen.add(next.getComponent().getClassName())) {
                    ActivityController<? extends Activity> screen = open(next);
                    checkWindows(where + " -> " + next.getComponent().getShortClassName(), windows().indexOf(decor(screen.get())));
                    screen.pause().stop().destroy();
                } else if (windows().size() > before) {
                    checkWindows(where + " -> a pop-up", before);
                } else if (next == null) {
                    checkWindows(where + " after a touch", windows().indexOf(decor(home)));
                }
                while (shadowOf(app).getNextStartedActivity() != null) {
                    // a screen already walked, or one a link hands to another app
                }
                closeWindowsAbove(home);
                if (tabs.getCurrentIndex() != tab) {
                    touch(tabs.getChildAt(tab));
                    settle();
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
    }

    private static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    private static View top() {
        return windows().get(windows().size() - 1);
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Back on each dialog or pop-up over the activity, as a user closes them. */
    private static void closeWindowsAbove(Activity activity) {
        for (int tries = 0; tries < 5 && top() != decor(activity); tries++) {
            long t = SystemClock.uptimeMillis();
            top().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            top().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            settle();
        }
    }

    /** Checks the controls of every window from the given one up (a screen and what shows over it). */
    private void checkWindows(String where, int from) throws Exception {
        List<View> roots = new ArrayList<>(windows());
        for (View root : roots.subList(from, roots.size())) {
            for (View control : controls(root, false)) {
                String fault = fault(root, control);
                if (fault != null) {
                    faults.add(where + ": " + name(control) + " " + fault);
                }
            }
        }
    }

    private static String fault(View root, View control) throws Exception {
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            return "is 0 px (" + control.getWidth() + "x" + control.getHeight() + ")";
        }
        Rect shown = new Rect();
        if (!control.getGlobalVisibleRect(shown)) {
            return "is off the screen";
        }
        View target = target(root, shown.exactCenterX(), shown.exactCenterY());
        if (target == control.getParent() && target instanceof AdapterView) {
            return null; // a list takes the touches for its items itself
        }
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return null;
            }
        }
        Rect over = new Rect();
        if (target != null && target.hasOnClickListeners() && target.getGlobalVisibleRect(over) && shown.contains(over)) {
            return null; // a control placed on it (a play button on a video) takes the touch for it
        }
        return "does not take a touch at its centre " + shown.toShortString() + ": " + (target == null ? "nothing" : name(target)) + " does";
    }

    /** A real touch at the view's centre, given to its window. */
    private static void touch(View view) {
        Rect shown = new Rect();
        assertTrue(name(view) + " is not on the screen", view.getGlobalVisibleRect(shown));
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        settle();
    }

    /** The view that takes a touch at (x, y) of the window: the end of the chain of touch targets it is handed down. */
    private static View target(View root, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        View view = root;
        Object target;
        while (view instanceof ViewGroup && (target = first.get(view)) != null) {
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            view = (View) child.get(target);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, x, y, 0));
        return taken ? view : null;
    }

    private static boolean isControl(View view) {
        if (view.hasOnClickListeners() || view instanceof CompoundButton || view instanceof EditText || view instanceof TabLayout.TabView) {
            return true;
        }
        return view.getParent() instanceof AdapterView && ((AdapterView<?>) view.getParent()).getOnItemClickListener() != null;
    }

    /** The shown controls of a window, but those a list or scroll view holds out of sight; onScreenOnly: on the screen, and not the tabs. */
    private static List<View> controls(View root, boolean onScreenOnly) {
        List<View> found = new ArrayList<>();
        collect(root, onScreenOnly, found);
        return found;
    }

    private static void collect(View view, boolean onScreenOnly, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || onScreenOnly && view instanceof HomeTabView) {
            return;
        }
        boolean shown = view.getGlobalVisibleRect(new Rect());
        if (!shown && view.getWidth() > 0 && view.getHeight() > 0 && inScroller(view)) {
            return; // a list, a pager or a scroll view holds it out of sight
        }
        if (isControl(view) && (shown || !onScreenOnly)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), onScreenOnly, found);
            }
        }
    }

    private static boolean inScroller(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                name += "#" + view.getId();
            }
        }
        if (view instanceof android.widget.TextView) {
            name += " \"" + ((android.widget.TextView) view).getText() + "\"";
        }
        return name;
    }
}
