/*
 * Implements the app's AI module on top of the speech SDK: start-up, dictation, text-to-speech and
 * AI search. kwStartAIModule is the start-up step. It records the Application and, on an RxJava io
 * thread, initializes the SDK and uploads hot words through KWAIUtils. Starting and stopping
 * dictation or speech each ask the SDK for a recognizer or synthesizer for the given context.
 * Search is passed to a delegate chosen by KWAISearchSpiritFactory. mApplication is the only
 * state, and kwGetContext can also fill it lazily.
 */
package com.quarinex.kidim.ai;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.ai.search.spirit.factory.KWAISearchSpiritFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class KWModuleAI implements IKWModuleAI {
    private static final String TAG = "KWModuleAI";

    /** The application the AI module was started in. */
    private volatile Application mApplication;

    @Override
    public void kwStartAIModule(final Context context, final String appId, final String hotkeyUrl, final String soName) {
        // The context is kept only when its application context is an Application; otherwise the
        // field keeps its previous value.
        if (context != null && context.getApplicationContext() instanceof Application) {
            mApplication = (Application) context.getApplicationContext();
        }
        // Initialization and the blocking hot-word download run on an io thread. This method
        // returns at once, so the SDK may not be ready yet when it does.
        Observable.just(context)
                .map(new Function<Context, Context>() {
                    @Override
                    public Context apply(Context cont) throws Exception {
                        KWLogUtils.i("KWModuleAI"+"thread id m:"+Thread.currentThread().getId());

                        // the speech library's name goes along when the app gives one
                        String kwaiparam = "appid=" + appId + (TextUtils.isEmpty(soName) ? "" : ",lib_name=" + soName);
                        SpeechUtility.createUtility(context, kwaiparam);
                        Setting.setShowLog(false);

                        // This runs after createUtility because the upload creates a recognizer
                        // from the initialized SDK.
                        KWAIUtils.kwUploadWords(hotkeyUrl, context);
                        return cont;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        KWLogUtils.e(TAG + " kwStartAIModule error", throwable);
                    }
                });
    }

    @Override
    public void kwStartAIRecognizer(Context context, KWAIReconizerCallback kwAiReconizerCallback) {
        // Parameters are set before startListening so that they apply to this session. If the SDK
        // returns no recognizer, or the callback is null, nothing starts and the callback is never
        // called.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context, null);
        if (mIat == null) {
            return;
        }

        KWAIUtils.kwSetReconizerParam(mIat);

        RecognizerListener listener = KWAIUtils.kwCreateListener(kwAiReconizerCallback);
        if(listener != null){
            mIat.startListening(listener);
        }
    }

    @Override
    public void kwStopAIRecognizer(Context context) {
        // Stops listening on the recognizer the SDK returns here; nothing in this method notifies
        // the recognition callback.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context, null);
        if (mIat == null) {
            return;
        }

        mIat.stopListening();
    }

    @Override
    public void kwStartSpeaking(Context context, String content) {
        // Any failure from the SDK is caught and logged, so callers never see an exception.
        try {
            // 1.创建 SpeechSynthesizer 对象, 第二个参数：本地合成时传 InitListener
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
            if (mTts == null) {
                return;
            }

            // 2.合成参数设置
            mTts.setParameter(SpeechConstant.VOICE_NAME, "nannan"); // 设置发音人

            mTts.setParameter(SpeechConstant.SPEED, "70");// 设置语速

            mTts.setParameter(SpeechConstant.VOLUME, "80");// 设置音量，范围 0~100

            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD); // 设置云端

            // No synthesizer listener is passed, so the caller gets no progress or completion
            // events.
            mTts.startSpeaking(content, null);
        } catch (Throwable e) {
            KWLogUtils.e(TAG, e);
        }
    }

    @Override
    public void kwStopSpeaking(Context context) {
        try {
            // 1.创建 SpeechSynthesizer 对象, 第二个参数：本地合成时传 InitListener
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
            if (mTts == null) {
                return;
            }
            mTts.stopSpeaking();
        } catch (Throwable e) {
            KWLogUtils.e(TAG, e);
        }
    }

    @Override
    public void kwAISearch(IKWAISearchRequest request, IKWApiClient.Callback callback) {
        // If the factory finds no delegate for the request, the callback is never called.
        IKWSearchSpiritDelegate searchSpirit = KWAISearchSpiritFactory.kwCreateSearchSpirit(request);
        if(searchSpirit != null) {
            searchSpirit.kwAISearch(request, callback);
        }
    }

    /** The application the module was started in, else the IM's. */
    @Override
    public Application kwGetContext() {
        // Falls back to the chat manager's context when kwStartAIModule did not set the field. The
        // result stays null if that context has no Application either.
        if (mApplication == null) {
            Context context = com.quarinex.kidim.chat.ChatManager.getInstance().getContext();
            if (context != null && context.getApplicationContext() instanceof Application) {
                mApplication = (Application) context.getApplicationContext();
            }
        }
        return mApplication;
    }
}
