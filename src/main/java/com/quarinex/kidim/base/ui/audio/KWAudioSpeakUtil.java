package com.quarinex.kidim.base.ui.audio;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.internal.KWInternal;

/** Reads texts aloud with the app's AI module (speech synthesis); without the module nothing is said. */
public class KWAudioSpeakUtil {

    private static IKWModuleAI moduleAI() {
        return KWInternal.getInstance() == null ? null : KWInternal.getInstance().kwGetModuleAI();
    }

    /** Reads out an arriving message (a notice), when the user allows sound reminders. */
    public static void kwSpeackContent(Context context, String content) {
        if (TextUtils.isEmpty(content) || !com.quarinex.kidim.util.PreferencesUtil.kwGetSoundRemindStatus(context)) {
            return;
        }
        IKWModuleAI ai = moduleAI();
        if (ai != null) {
            ai.kwStartSpeaking(context, content);
        }
    }

    /** Reads out the AI assistant's answer. */
    public static void kwSpeackContentForAI(Context context, String content) {
        IKWModuleAI ai = moduleAI();
        if (ai != null && !TextUtils.isEmpty(content)) {
            ai.kwStartSpeaking(context, content);
        }
    }

    public static void kwStopSpeackContent(Context context) {
        IKWModuleAI ai = moduleAI();
        if (ai != null) {
            ai.kwStopSpeaking(context);
        }
    }
}
