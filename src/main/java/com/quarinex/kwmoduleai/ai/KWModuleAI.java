/*
 * Implements the module's speech and search entry points on the iFlytek SDK. Start-up initialises
 * the SDK and uploads hot words on an IO thread. Recognition and speech synthesis each obtain an
 * SDK object per call and configure it. Search is handed to a delegate chosen by a factory.
 * kwStartAIModule creates the SpeechUtility that the recognizer and synthesizer calls rely on, so
 * it has to run first.
 */
package com.quarinex.kwmoduleai.ai;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kwmoduleai.ai.search.spirit.factory.KWAISearchSpiritFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class KWModuleAI implements IKWModuleAI {


    private static final String TAG = "KWModuleAI";

    /**
     * 设置app_id 和请求的热词的地址
     *
     * @param context
     * @param appId
     */
    @Override
    public void kwStartAIModule(final Context context, final String appId, final String hotkeyUrl, final String soName) {


        // Initialisation and the blocking hot-word download run on the IO scheduler so the
        // caller's thread is not held. The success consumer does nothing. Because kwUploadWords
        // catches its own errors, the error consumer sees only failures from SDK setup.
        Observable.just(context)
                .map(new Function<Context, Context>() {
                    @Override
                    public Context apply(Context context) throws Exception {
                        KWLogUtils.i(TAG + "thread id m:" + Thread.currentThread().getId());
                        // Builds the SDK init string from the app id and native library name. It
                        // comes before kwUploadWords, which creates a recognizer of its own.
                        SpeechUtility.createUtility(context, "appid=" + appId + ",lib_name=" +soName);
                        // Turns off the SDK's own logging.
                        Setting.setShowLog(false);

                        KWAIUtils.kwUploadWords(hotkeyUrl, context);

                        return context;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        KWLogUtils.e(TAG + " kwStartAIModule error", throwable);
                    }
                });
    }

    @Override
    public void kwStartAIRecognizer(Context context, KWAIReconizerCallback kwaiReconizerCallback) {

        SpeechRecognizer speechRecognizer = SpeechRecognizer.createRecognizer(context, null);
        // A null recognizer means listening is skipped without any callback.
        if (null == speechRecognizer) {
            return;
        }

        KWAIUtils.kwSetReconizerParam(speechRecognizer);

        // With a null callback no listener is built, and startListening is never called.
        RecognizerListener recognizerListener = KWAIUtils.kwCreateListener(kwaiReconizerCallback);
        if (null != recognizerListener) {
            speechRecognizer.startListening(recognizerListener);
        }


    }

    @Override
    public void kwStopAIRecognizer(Context context) {
        // Obtains the recognizer again through createRecognizer rather than keeping the one used
        // in kwStartAIRecognizer.
        SpeechRecognizer speechRecognizer = SpeechRecognizer.createRecognizer(context, null);
        if (null == speechRecognizer) {
            return;
        }

        speechRecognizer.stopListening();
    }

    @Override
    public void kwStartSpeaking(Context context, String speakText) {

        // Errors anywhere, including while creating the synthesizer, are caught and logged rather
        // than thrown to the caller.
        try {
            SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, null);

            if (null == speechSynthesizer) {
                return;
            }

            //设置发音人
            speechSynthesizer.setParameter("voice_name", "nannan");
            // 设置合成速度
            speechSynthesizer.setParameter("speed", "70");
            // 设置合成音量
            speechSynthesizer.setParameter("volume", "100");
            // 设置合成引擎
            speechSynthesizer.setParameter("engine_type", "cloud");

            // The null listener means the caller gets no progress or completion events for this
            // speech.
            speechSynthesizer.startSpeaking(speakText, null);
        } catch (Throwable throwable) {
            KWLogUtils.e(TAG, throwable);
        }
    }

    @Override
    public void kwStopSpeaking(Context context) {
        try {
            SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, null);

            if (null == speechSynthesizer) {
                return;
            }

            speechSynthesizer.stopSpeaking();
        } catch (Throwable throwable) {
            KWLogUtils.e(TAG, throwable);
        }
    }

    @Override
    public void kwAISearch(IKWAISearchRequest iKWAISearchRequest, IKWApiClient.Callback callback) {
        // The factory picks a delegate for this request, and when it returns null the callback is
        // never invoked.
        IKWSearchSpiritDelegate searchSpiritDelegate = KWAISearchSpiritFactory.kwCreateSearchSpirit(iKWAISearchRequest);
        if (null != searchSpiritDelegate) {
            searchSpiritDelegate.kwAISearch(iKWAISearchRequest, callback);
        }
    }
}
