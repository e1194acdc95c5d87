/*
 * Plays a short alert for a new message and drives the device vibrator. kwNotifyNewMsgSound picks
 * one path: a bundled MP3 for one app code, else a cached ringtone, else the default notification
 * ringtone, else the first notification ringtone in the system list, and finally a 500 ms
 * vibration on an IO thread. The ringtone and vibrator are kept in static fields and reused across
 * calls. The MP3 path keeps a static timestamp to throttle playback.
 */
package com.quarinex.component.function.ai;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class KWNotifyUtil {

    /**
     * Cached after the first successful lookup, so later notifications replay this same ringtone
     * without querying the system again.
     */
    private static Ringtone ringtone;
    private static Vibrator vibrator;
    /**
     * Time in milliseconds of the last MP3 attempt; it starts at zero, so the first call passes
     * the throttle.
     */
    private static long lastPlayMp3TimeStamps;

    public static void kwNotifyNewMsgSound(Context context) {
        if (context == null) {
            return;
        }
        if (KWInternal.getInstance() == null) {
            return;
        }
        if (KWInternal.getInstance().getAppProxy() == null) {
            return;
        }
        // This app code gets the bundled MP3 instead of a ringtone and never falls through to the
        // ringtone or vibration paths.
        if (TextUtils.equals(KWInternal.getInstance().getAppProxy().getAppCode(), "hzwygj")) {
            kwPlayMp3Remind(context);
            return;
        }
        if (ringtone != null) {
            playRingToneSound(ringtone);
            return;
        }
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                playRingToneSound(ringtone);
            }
            // Returns here even if getRingtone gave null, so the list scan and vibration run only
            // when no default notification URI is set.
            return;
        }
        ringtone = fetchFirstNotificationRingStone(context);
        if (ringtone != null) {
            playRingToneSound(ringtone);
            return;
        }
        //如果所有方法都获取不到铃声，手机震动500ms提示
        kwOpenVibrateAsync(context, 500);
    }

    private static void playRingToneSound(Ringtone ringtone) {
        // Skipping a ringtone that is still playing keeps rapid notifications from restarting the
        // same sound.
        if (ringtone.isPlaying()) {
            return;
        }
        ringtone.play();
    }

    public static void kwOpenVibrate(Context context, long milliseconds) {
        if (context == null) {
            return;
        }
        // Looked up lazily on the first call and reused; hasVibrator guards devices without
        // vibration hardware.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * repeat is the index into pattern where the vibration loops, or -1 to play the pattern once,
     * as in Vibrator.vibrate.
     */
    public static void kwOpenVibrate(Context context, long[] pattern, int repeat) {
        if (context == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void kwOpenVibrateAsync(final Context context, final long milliseconds) {
        // observeOn moves the vibrate call onto an RxJava IO thread; any failure reaches the error
        // consumer and is only logged.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                kwOpenVibrate(context, milliseconds);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                KWLogUtils.e("kwOpenVibrateAsync error", throwable);
            }
        });
    }

    public static void kwOpenVibrateAsync(final Context context, final long[] pattern, final int repeat) {
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                kwOpenVibrate(context, pattern, repeat);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                KWLogUtils.e("kwOpenVibrateAsync error", throwable);
            }
        });
    }

    private static Ringtone fetchFirstNotificationRingStone(Context context) {
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = ringtoneManager.getCursor();
            Ringtone ringtone = null;
            // Takes the first position whose ringtone is non-null; an empty cursor yields null.
            while (cursor.moveToNext()) {
                ringtone = ringtoneManager.getRingtone(cursor.getPosition());
                if (ringtone != null) {
                    break;
                }
            }
            cursor.close();
            return ringtone;
        } catch (Throwable throwable) {
            KWLogUtils.e("fetchRingStone error", throwable);
        }
        return null;
    }

    private static void kwPlayMp3Remind(Context context) {
        try {
            // Throttles to one attempt per 500 ms: a call at 1000 stamps the time, one at 1300
            // returns because 300 < 500, and one at 1600 plays again.
            if (System.currentTimeMillis() - lastPlayMp3TimeStamps < 500) {
                return;
            }
            // Stamped before playback, so an attempt that fails below still blocks retries within
            // the window.
            lastPlayMp3TimeStamps = System.currentTimeMillis();
            // A new player is created on every call and is released when playback completes.
            MediaPlayer mp = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = context.getResources().getAssets().openFd("kwim_remind.mp3");
            mp.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            // prepare is synchronous, so the caller's thread waits until the asset is ready; any
            // error is only printed and no sound is played.
            mp.prepare();
            mp.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
