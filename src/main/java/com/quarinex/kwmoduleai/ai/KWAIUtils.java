/*
 * Connects the app to the iFlytek speech SDK. It builds recognizer listeners that turn streamed
 * JSON results into text, applies fixed dictation settings, and uploads a hot-word lexicon fetched
 * from a server. Fragments of one recognition session collect in a static map keyed by sequence
 * number, so the whole text so far can be rebuilt on each result. The upload makes a blocking HTTP
 * call and must run off the main thread; KWModuleAI runs it on an IO scheduler.
 */
package com.quarinex.kwmoduleai.ai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.util.KWLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Response;

public class KWAIUtils {
    private static String TAG = "KWAIUtils";
    /**
     * Holds fragments of the current recognition, keyed by their "sn" field. It is a LinkedHashMap
     * so the fragments join in insertion order. Every listener created here shares it, and each
     * kwCreateListener call clears it.
     */
    private static HashMap<String, String> mIatResults;

    /**
     * Returns null for a null callback, and KWModuleAI then starts no listening.
     */
    public static RecognizerListener kwCreateListener(final KWAIReconizerCallback kwaiReconizerCallback) {
        if (kwaiReconizerCallback == null) {
            return null;
        }

        if (null == mIatResults) {
            mIatResults = new LinkedHashMap();
        }
        // Clears leftovers so a new session starts with no earlier text.
        mIatResults.clear();
        RecognizerListener mRecoListener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                kwaiReconizerCallback.kwOnVolumeChanged(i);
            }

            @Override
            public void onBeginOfSpeech() {
                Log.d(TAG, "onBeginOfSpeech: ");
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(TAG, "onEndOfSpeech: ");
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                try {
                    String result = parseIatResult(recognizerResult.getResultString());

                    // Each partial result carries a sequence number, and a repeated sn replaces
                    // its earlier text in place instead of appending. For example, sn 1 giving
                    // "你好" then sn 2 giving "世界" yields result "世界" and showText "你好世界".
                    String sn = new JSONObject(recognizerResult.getResultString()).optString("sn");

                    mIatResults.put(sn, result);

                    StringBuffer resultBuffer = new StringBuffer();
                    for (String key : mIatResults.keySet()) {
                        resultBuffer.append(mIatResults.get(key));
                    }

                    String showText = resultBuffer.toString();

                    kwaiReconizerCallback.kwSuccessReconizer(result, showText, b);

                    // b is true on the last result. The map is then dropped, and the next
                    // kwCreateListener call creates it again.
                    if (b) {
                        mIatResults.clear();
                        mIatResults = null;
                        Log.d(TAG, "语音转换全部完成！！！");
                    }


                } catch (Exception e) {
                    // Any failure while parsing or inside the callback is only logged.
                    KWLogUtils.e(TAG, e);
                }

            }

            @Override
            public void onError(SpeechError speechError) {
                Log.d(TAG, "onError: error = " + speechError);
                if (null != kwaiReconizerCallback) {
                    kwaiReconizerCallback.kwFailReconizer(speechError);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };

        return mRecoListener;
    }


    /**
     * Joins the top candidate word of each segment: for each element of "ws" it takes the first
     * entry of its "cw" array and appends its "w". For
     * {"ws":[{"cw":[{"w":"a"},{"w":"b"}]},{"cw":[{"w":"c"}]}]} it returns "ac". On a parse error
     * it returns whatever was appended before the failure, which may be an empty string.
     */
    private static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * Configures cloud dictation of Mandarin Chinese with JSON results and no punctuation; the
     * JSON format is what parseIatResult reads.
     */
    public static void kwSetReconizerParam(SpeechRecognizer speechRecognizer) {
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");

        speechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", "400000000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter("vad_eos", "200000000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "0");



    }

    /**
     * Does nothing for an empty URL and returns silently at every missing piece of the response.
     * Any Throwable is caught, and only a fixed message is logged, without the throwable itself.
     */
    public static void kwUploadWords(String hotkeyUrl, final Context context) {
        KWLogUtils.i(TAG + " kwUploadWords thread id:" + Thread.currentThread().getId());
        if (TextUtils.isEmpty(hotkeyUrl)) {
            return;
        }
        try {
            // execute() blocks the calling thread until the response arrives.
            Response<KWAIHotKeyModule> response = KWServiceGenerator.createService(KWAIService.class)
                    .kwFetchAIHotWords(hotkeyUrl).execute();
            if (null == response) {
                return;
            }

            KWAIHotKeyModule responseKWAIHotKeyModule = response.body();

            if (null == responseKWAIHotKeyModule) {
                return;
            }

            KWLogUtils.i(TAG + "thread id child_consultant_goods_title:" + Thread.currentThread().getId());


            if (null == responseKWAIHotKeyModule.getData()) {
                return;
            }

            KWAIHotKeyModule.ValueObj valueObj = responseKWAIHotKeyModule.getData().getValue();

            if (null == valueObj) {
                return;
            }

            // The value object is serialised with fastjson and parsed back only to read its
            // top-level keys. The whole string is then uploaded as the lexicon content.
            String result = JSON.toJSONString(valueObj);


            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);

            if (null == jsonObject) {
                return;
            }


            Set<String> keySet = jsonObject.keySet();

            if (null == keySet || keySet.size() == 0) {
                return;
            }

            String key="";
            // After the loop, key holds the last key in iteration order, and that name becomes the
            // lexicon name.
            for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
                key = it.next();
                KWLogUtils.i(TAG + " " + key);
            }

            if (TextUtils.isEmpty(key)) {
                return;
            }


            // A separate recognizer is created for the upload, so the SpeechUtility must already
            // be set up.
            SpeechRecognizer mAsr = SpeechRecognizer.createRecognizer(context, null);
            // 上传热词词表
            int ret = mAsr.updateLexicon(key, result, new LexiconListener() {

                @Override
                public void onLexiconUpdated(String s, SpeechError e) {
                    if (e != null) {
                        KWLogUtils.i(TAG + "上传热词失败2：", e);
                    } else {
                        KWLogUtils.i(TAG + "上传热词成功2");
                    }
                }
            });
            // ret is the immediate result code, and the code treats 0 as success. The listener
            // above reports the outcome of the upload itself later.
            if (ret != 0) {
                KWLogUtils.i(TAG + "上传热词失败,错误码：" + ret);
            } else {
                KWLogUtils.i(TAG + "上传热词成功");
            }
        } catch (Throwable throwable) {
            KWLogUtils.i(TAG + " kwUploadWords execute");
        }

    }
}
