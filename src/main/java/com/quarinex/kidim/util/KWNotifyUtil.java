/*
 * Plays the system default notification sound and vibrates for new messages. The first successful
 * lookup caches the Ringtone and the Vibrator in static fields, and later calls reuse them. Both
 * public methods return at once on a null context.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class KWNotifyUtil{

    private static Ringtone ringtone;
    private static Vibrator vibrator;

    public static void kwNotifyNewMsgSound(Context context){

        if (context == null){
            return;
        }

        // Once cached, the ringtone is reused as it is, so a later change of the default
        // notification sound is not picked up.
        if(ringtone != null){
            playRingToneSound(ringtone);
            return;
        }

        //新消息提示声音
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if(uri != null){
            ringtone = RingtoneManager.getRingtone(context, uri);
            if(ringtone != null){
                playRingToneSound(ringtone);
            }
        }
    }

    private static void playRingToneSound(Ringtone ringtone){
        // Skipping while it is already playing keeps back-to-back messages from restarting the
        // sound.
        if(!ringtone.isPlaying()){
            ringtone.play();
        }
    }

    public static void kwOpenVibrate(Context context, long milliseconds){

        if (context == null){
            return;
        }

        if(vibrator == null){
            vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
        }

        if(vibrator != null){
        if(vibrator.hasVibrator()){
                vibrator.vibrate(milliseconds);
            }
        }
    }
}
