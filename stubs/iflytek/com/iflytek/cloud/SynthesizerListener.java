/*
 * Stand-in for the iFlytek speech SDK's synthesis callback (com.iflytek.cloud.SynthesizerListener);
 * the callers pass none.
 */
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
