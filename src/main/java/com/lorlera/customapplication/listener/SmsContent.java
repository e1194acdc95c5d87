package com.lorlera.customapplication.listener;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.lorlera.customapplication.eventbus.SmsEvent;
import com.quarinex.component.eventbus.Events;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the inbox (registered on content://sms/) while the bind screen is open: the verification code
 * of the newest message (its first run of 4 to 6 digits) is posted as a sticky SmsEvent.
 */
public class SmsContent extends ContentObserver {

    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity activity;

    public SmsContent(Handler handler, Activity activity) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                Matcher m = CODE.matcher(body == null ? "" : body);
                if (m.find()) {
                    Events.postSticky(new SmsEvent(m.group(1)));
                }
            }
        } catch (Exception ignored) {
            // no permission to read the inbox: the code is typed by hand
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
