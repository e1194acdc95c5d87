/*
 * Voice recorder button that differs from its parent only by returning true from kwIsAI, which
 * marks it as the AI-recognition variant.
 */
package com.quarinex.kidim.base.ui.audio;

import android.content.Context;
import android.util.AttributeSet;

public class KWAIAudioRecorderButton extends KWAudioRecorderButton {


    public KWAIAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWAIAudioRecorderButton(Context context) {
        super(context);
    }

    @Override
    protected boolean kwIsAI() {
        return true;
    }
}
