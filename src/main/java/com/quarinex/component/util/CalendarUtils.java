/*
 * Writes reminders into the device calendar through the Android calendar content provider.
 * jsAddCalendar needs a CheckPermissionsActivity host and calendar read and write permission, and
 * asks for both when either is missing. It then either deletes, for each message, the events whose
 * title equals the message title, or adds one event per message and posts a CalendarResultEvent.
 * Adding reuses the first calendar found or creates one, skips a title already present, turns
 * second-based times into milliseconds and writes alert reminders linked to the new event. Every
 * cursor is closed in a finally block.
 */
package com.quarinex.component.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.quarinex.component.base.permissions.CheckPermissionsActivity;
import com.quarinex.component.base.permissions.IPermissionListener;
import com.quarinex.component.eventbus.CalendarResultEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.remindmsg.local.LocalCalendarMsg;
import com.quarinex.component.remindmsg.local.LocalCalendarResponse;

import java.util.List;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Provider paths for the calendars, events and reminders tables; every query, insert and
     * delete in this class is built from one of them.
     */
    private static String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMIND_URL = "content://com.android.calendar/reminders";

    /**
     * Written only when addCalendarAccount creates a calendar; no lookup here filters on them, so
     * an existing calendar of any account is reused instead.
     */
    private static String CALENDARS_NAME = "Babymart";
    private static String CALENDARS_ACCOUNT_NAME = "Babymart";
    private static String CALENDARS_ACCOUNT_TYPE = "com.babymart";
    private static String CALENDARS_DISPLAY_NAME = "Babymart";

    /**
     * Looks up the first calendar account on the device.
     *
     * @return the id of the calendar account, or -1 if there is none
     */
    public static int checkCalendarAccount(Context context) {
        // No selection or sort order is given, so the id returned belongs to whichever calendar
        // the provider lists first, from any account.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL), null,
                null, null, null);
        try {
            if (userCursor == null) {
                return -1;
            }
            int count = userCursor.getCount();
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    /**
     * Adds a local calendar account.
     *
     * @return the id of the new account, or -1 on failure
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 0);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDAR_URL);
        // The provider accepts inserts into the calendars table only from a sync adapter, so the
        // URI marks the caller as one and carries the account name and type the new row belongs
        // to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new row's id is the last path segment of the returned URI; a null URI means the
        // insert failed.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Returns the id of an existing calendar account, adding one first if none exists.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // A non-negative id from the first lookup is returned at once, so a calendar is created
        // only when the query finds none.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The new id only confirms success; the value returned comes from a fresh lookup,
                // which yields an int where the insert gave a long.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Does nothing unless the context is a CheckPermissionsActivity, which is needed to ask for
     * permissions. With both calendar permissions granted the work runs at once; otherwise both
     * are requested and the same work runs in onGranted, while a denial changes nothing and posts
     * no event.
     */
    public static void jsAddCalendar(final Context context, final LocalCalendarResponse response) {
        if(!(context instanceof CheckPermissionsActivity)){
            return;
        }
        final CheckPermissionsActivity activity = (CheckPermissionsActivity) context;
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        if (permission == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // A cancel response deletes the events matching each message title and posts no result
            // event.
            if(response.isCancel()) {
                for (int i = 0; i < response.getData().size(); i++) {
                    LocalCalendarMsg calendarMsg = response.getData().get(i);
                    deleteCalendarEvent(context, calendarMsg);
                }
            }else {
                // Each add overwrites result, so the posted value is that of the last message; an
                // empty list posts false.
                boolean result = false;
                for (int i = 0; i < response.getData().size(); i++) {
                    LocalCalendarMsg calendarMsg = response.getData().get(i);
                    result = addCalendarEvent(context, calendarMsg);
                }
                Events.post(new CalendarResultEvent(result));
            }
        }else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new IPermissionListener() {

                @Override
                public void onGranted() {
                    if(response.isCancel()) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            LocalCalendarMsg calendarMsg = response.getData().get(i);
                            deleteCalendarEvent(context, calendarMsg);
                        }
                    }else {
                        boolean result = false;
                        for (int i = 0; i < response.getData().size(); i++) {
                            LocalCalendarMsg calendarMsg = response.getData().get(i);
                            result = addCalendarEvent(context, calendarMsg);
                        }
                        Events.post(new CalendarResultEvent(result));
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {

                }
            });
        }
    }


    /**
     * Adds an event with a reminder to the calendar, unless an event with the same title exists.
     *
     * @return whether the reminder was written
     */
    public static boolean addCalendarEvent(Context context, LocalCalendarMsg calendarMsg) {
        boolean result = true;
        // May create a calendar as a side effect; -1 means neither finding nor creating one
        // worked.
        int calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            return false;
        }
        // The title check covers events in every calendar, so adding the same title twice returns
        // false the second time without writing anything.
        if (checkCalendarEventExist(context, calendarMsg)) {
            return false;
        }
        // Null or empty content and link become empty strings before being joined with no
        // separator, so content "abc" with no link gives the description "abc".
        String pushContent = TextUtils.isEmpty(calendarMsg.getPushContent()) ? "" : calendarMsg.getPushContent();
        String jumpUrl = TextUtils.isEmpty(calendarMsg.getJumpUrl()) ? "" : calendarMsg.getJumpUrl();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, calendarMsg.getPushTitle());
        event.put(CalendarContract.Events.DESCRIPTION, pushContent + jumpUrl);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // times arrive in seconds
        try {
            // Seconds times 1000 gives milliseconds, e.g. 1500000000 becomes 1500000000000. If
            // parsing fails, no event is inserted and false is returned.
            event.put(CalendarContract.Events.DTSTART, Long.parseLong(calendarMsg.getAlarmTime()) * 1000);
            // A bad end time also returns false, and because the insert comes later, no partial
            // event is left behind.
            event.put(CalendarContract.Events.DTEND, Long.parseLong(calendarMsg.getEndTime()) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // A failed insert leaves result false and writes no reminders.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), event);
        if (newEvent == null) {
            result = false;
        } else {
            ContentValues values = new ContentValues();
            // Each reminder row points at the new event through the id taken from the returned
            // URI; one values object is reused for every reminder insert.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // alarm offsets arrive in seconds; reminders use minutes, defaulting to 15
            try {
                List<String> dateTime = calendarMsg.getAlarmArray();
                if (dateTime == null) {
                    values.put(CalendarContract.Reminders.MINUTES, 15);
                } else {
                    // For offsets ["600", "120"], index 0 puts 10 minutes and inserts it; index 1
                    // puts 2 minutes and leaves it for the insert after the loop, giving two
                    // reminders.
                    for (int i = 0; i < dateTime.size(); i++) {
                        // Every offset but the last is inserted here; the last is inserted below.
                        // Negative offsets are taken as positive: -1800 seconds gives 30 minutes.
                        values.put(CalendarContract.Reminders.MINUTES, Math.abs(Integer.parseInt(dateTime.get(i))) / 60);
                        if (i < dateTime.size() - 1) {
                            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                            // These insert results are not checked; only the final insert decides
                            // the return value.
                            context.getContentResolver().insert(Uri.parse(CALENDAR_REMIND_URL), values);
                        }
                    }
                }


            } catch (Exception e) {
                // A non-numeric offset ends the loop here, and the insert below still runs with
                // the minutes last put, if any.
                e.printStackTrace();
            }

            // Writes the remaining reminder: the 15-minute default or the last offset from the
            // loop; with an empty list no minutes were put, so the row carries only the event id
            // and method.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(Uri.parse(CALENDAR_REMIND_URL), values);
            if (uri != null) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Queries every event in every calendar with no selection and compares titles row by row,
     * returning true at the first exact, case-sensitive match. A null or empty message title never
     * matches, and a null cursor counts as no match.
     */
    public static boolean checkCalendarEventExist(Context context, LocalCalendarMsg calendarMsg) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null,
                null, null, null);
        try {
            if (eventCursor == null) {
                return false;
            }
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(calendarMsg.getPushTitle()) && calendarMsg.getPushTitle().equals(title)) {
                        return true;
                    }
                    eventCursor.moveToNext();
                }
            }
            return false;
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * Limits the query to the calendar checkCalendarAccount returns; when that is -1 the selection
     * matches no rows and nothing is deleted.
     */
    public static void deleteCalendarEvent(Context context, LocalCalendarMsg calendarMsg) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null,
                CalendarContract.Events.CALENDAR_ID + "=?",
                new String[]{String.valueOf(checkCalendarAccount(context))}, null);
        try {
            if (eventCursor == null) {
                return;
            }
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // Every event whose title equals the message title is deleted, not only the
                    // first; a null or empty title deletes nothing.
                    if (!TextUtils.isEmpty(calendarMsg.getPushTitle()) && calendarMsg.getPushTitle().equals(title)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A -1 count stops the scan, leaving any later matches in place.
                        if (rows == -1) {
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
