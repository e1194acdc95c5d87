/*
 * Stand-in for the iFlytek speech recognizer (com.iflytek.cloud.SpeechRecognizer), a cloud speech
 * engine no registry serves. Plain stand-in: one recognizer per process (as the SDK keeps), null
 * before SpeechUtility.createUtility. It records and recognises nothing: a session started by
 * startListening ends at stopListening with onError(ERROR_NO_MATCH) on the main thread; cancel
 * ends it with no callback. Hot word lists are kept in memory and reported as uploaded.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, String> lexicons = new HashMap<>();
    private RecognizerListener listening;
    private Runnable pendingEnd;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        return recognizer;
    }

    /** A null value for "params" clears all parameters, as in the SDK. */
    public synchronized boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        listening = listener;
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopListening() {
        final RecognizerListener ended = listening;
        listening = null;
        if (ended == null) {
            return;
        }
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    if (pendingEnd != this) {
                        return;
                    }
                    pendingEnd = null;
                }
                ended.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "no speech recognised"));
            }
        };
        mainHandler.post(pendingEnd);
    }

    public synchronized void cancel() {
        listening = null;
        if (pendingEnd != null) {
            mainHandler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }

    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        synchronized (this) {
            lexicons.put(lexiconName, lexiconContent);
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLexiconUpdated(lexiconName, null);
                }
            });
        }
        return ErrorCode.SUCCESS;
    }
}
