/*
 * Reads the heartbeat interval configured for one of three delegate tiers (high, normal or low)
 * from the IM socket config and applies it as the channel idle time of the current IM instrument.
 * Every missing piece, such as a null delegate, config, instance or instrument, makes the call
 * return silently with nothing changed.
 */
package com.quarinex.kidim.base.bridge.socket.heart;

import android.text.TextUtils;

import com.quarinex.kidim.base.bridge.socket.KidSocektInstrumentWrapperWithIm;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWHighHeartDelegate;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWLowHeartDelegate;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWNormalHeartDelegate;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.ImSocketConfig;

public class KWIMHeartManager {
    public static void kwChangeSocketIdle(Object heartDelegate) {
        if (heartDelegate == null) {
            return;
        }
        ImSocketConfig kwObtainImSocketConfig = KWConfigManager.kwObtainImSocketConfig();
        if (kwObtainImSocketConfig == null) {
            return;
        }
        // Stays empty when the delegate is none of the three tier types, so the empty check below
        // ends the call.
        String intervalTime = "";
        if (heartDelegate instanceof KWHighHeartDelegate) {
            intervalTime = kwObtainImSocketConfig.getSocketHeartBeatHighTimeInterval();
        } else if (heartDelegate instanceof KWNormalHeartDelegate) {
            intervalTime = kwObtainImSocketConfig.getSocketHeartBeatNormalTimeInterval();
        } else if (heartDelegate instanceof KWLowHeartDelegate) {
            intervalTime = kwObtainImSocketConfig.getSocketHeartBeatLowTimeInterval();
        }
        if (TextUtils.isEmpty(intervalTime)) {
            return;
        }
        // Any value that is not all digits, such as "5s", leaves time at 0, which the check below
        // rejects; "10" gives 10.
        int time = 0;
        if (TextUtils.isDigitsOnly(intervalTime)) {
            time = Integer.parseInt(intervalTime);
        }
        // Intervals of 0 to 2 are ignored; 3 and above are applied.
        if (time < 3) {
            return;
        }
        if (KidIm.instance == null) {
            return;
        }
        if (KidIm.instance.getInstrument() == null) {
            return;
        }
        // Only an instrument of this wrapper type can change its channel idle state; any other
        // instrument is left as it is.
        if (KidIm.instance.getInstrument() instanceof KidSocektInstrumentWrapperWithIm) {
            ((KidSocektInstrumentWrapperWithIm) KidIm.instance.getInstrument()).kwChangeChannelIdleState(time);
        }
    }
}
