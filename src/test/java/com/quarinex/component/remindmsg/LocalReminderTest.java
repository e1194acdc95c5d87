/*
 * Follows one reminder from start to finish with Robolectric shadows. It schedules the reminder a
 * minute ahead, fires the next scheduled alarm's PendingIntent at once instead of waiting, then
 * reads the single posted notification. The notification's saved content intent builds
 * NotificationJumpActivity, whose next started activity shows where the link goes on a cold start.
 */
package com.quarinex.component.remindmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quarinex.component.remindmsg.local.LocalMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A local reminder set by an H5 page: the alarm fires MsgWarnReceiver, which shows a notification
 * that leads through NotificationJumpActivity to the reminder's link.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalReminderTest {

    private static final String JUMP_URL = "https://m.example/remind?id=7";

    @Test
    public void reminderAlarmShowsNotificationThatOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalMsg msg = new LocalMsg();
        msg.setType("3");
        msg.setPushContent("会员活动即将开始");
        msg.setJumpUrl(JUMP_URL);
        // A time a minute ahead keeps the alarm in the future, and the test fires it itself.
        msg.setAlarmTime(System.currentTimeMillis() + 60_000);
        // schedule must report that the alarm was set.
        assertTrue(MsgHandler.newLocalMsgWarn(app).schedule(msg));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the alarm's PendingIntent directly, then idles the main looper so the receiver's
        // work is done before the checks.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // Android 8+ shows only a notification whose channel exists
        assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId()));
        // getSavedIntent reads the intent the PendingIntent wraps without launching it.
        Intent jump = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationJumpActivity.class.getName(), jump.getComponent().getClassName());

        // Only create() is run, which is enough for the activity to start the next screen and
        // finish.
        NotificationJumpActivity activity = Robolectric.buildActivity(NotificationJumpActivity.class, jump).create().get();
        // The url already has ?id=7, so k_source=notification is appended with an ampersand.
        String expected = JUMP_URL + "&k_source=notification";
        // cold start: the launcher screen gets the link to open
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorlera.customapplication.modle.splash.LauncherActivity", started.getComponent().getClassName());
        assertEquals(expected, started.getStringExtra("key_push_jump_url"));
        assertTrue(activity.isFinishing());
    }
}
