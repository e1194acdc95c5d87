/*
 * Connects the app to the speech SDK. It builds recognizer listeners that join partial dictation
 * results into a running transcript, parses each JSON result into plain text, and sets dictation
 * parameters. It also downloads a hot-word list and uploads it as a lexicon. Each listener result
 * goes through parseIatResult into the shared mIatResults map, keyed by the result's sn, and the
 * joined text goes back to the app's callback. kwSetReconizerParam is applied to a recognizer
 * before listening starts. kwUploadWords blocks on a network call, so it belongs off the main
 * thread.
 */
package com.quarinex.kidim.ai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.util.KWLogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Response;

public class KWAIUtils {

    private static String TAG = KWAIUtils.class.getSimpleName();
    /**
     * Holds the transcript pieces keyed by sn. A LinkedHashMap keeps arrival order, so joining the
     * pieces rebuilds the sentence. The map is static, so every listener this class returns shares
     * it.
     */
    private static HashMap<String, String> mIatResults;

    /**
     * Returns null for a null callback, so no listening starts. Each call clears the shared map,
     * so a new session begins with an empty transcript.
     */
    public static RecognizerListener kwCreateListener(KWAIReconizerCallback kwaiReconizerCallback) {
        if (kwaiReconizerCallback == null) {
            return null;
        }
        if (mIatResults == null) {
            mIatResults = new LinkedHashMap<String, String>();
        }
        mIatResults.clear();

        return new RecognizerListener() {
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
            public void onResult(RecognizerResult results, boolean isLast) {
                try {
                    // The same result string is parsed twice: once for its words and once for its
                    // sn sequence number.
                    String text = parseIatResult(results.getResultString());
                    String sn = new JSONObject(results.getResultString()).optString("sn");
                    // A repeated sn replaces the earlier piece in its old position instead of
                    // adding a new one.
                    mIatResults.put(sn, text);

                    StringBuffer resultBuffer = new StringBuffer();
                    // Every piece is joined in insertion order. For example, sn 1 "你好" and sn 2
                    // "世界" give resultString "你好世界", while text is only "世界".
                    for (String key : mIatResults.keySet()) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                    String resultString = resultBuffer.toString();
                    kwaiReconizerCallback.kwSuccessReconizer(text, resultString, isLast);

                    // After the last result the map is dropped, so the next kwCreateListener call
                    // builds a fresh one.
                    if (isLast) {
                        mIatResults.clear();
                        mIatResults = null;
                        Log.d(TAG, "语音转换全部完成！！！");
                    }
                } catch (Exception e) {
                    // Parse or callback failures are only logged; the callback gets no failure
                    // call for them.
                    KWLogUtils.e(TAG, e);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                Log.d(TAG, "onError: error = " + speechError);
                if (kwaiReconizerCallback != null) {
                    kwaiReconizerCallback.kwFailReconizer(speechError);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };
    }

    /**
     * Joins the first candidate word of each ws entry. For example,
     * {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"好"}]}]} gives "今天好". On malformed input it returns
     * whatever words were appended before the failure, which may be an empty string.
     */
    private static String parseIatResult(String json) {
        StringBuilder result = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                result.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Resets all parameters first so that earlier settings on the same recognizer do not carry
     * over. It then selects cloud dictation, JSON results (which parseIatResult expects), Mandarin
     * Chinese and no punctuation.
     */
    public static void kwSetReconizerParam(SpeechRecognizer mIat) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "400000000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "200000000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    /**
     * Fetches the hot-word list synchronously through Retrofit and uploads it as a recognizer
     * lexicon. It returns early on an empty URL or on any null step, and it catches every
     * Throwable and logs it.
     */
    public static void kwUploadWords(String hotkeyUrl, Context context) {
        KWLogUtils.i(TAG + " kwUploadWords"+" thread id:"+Thread.currentThread().getId());
        if(TextUtils.isEmpty(hotkeyUrl)) {
            return;
        }

        try {
            Response<KWAIHotKeyModule> execute = KWServiceGenerator.createService(KWAIService.class).kwFetchAIHotWords(hotkeyUrl).execute();
            if(execute == null) {
                return;
            }

            KWAIHotKeyModule hotkeyModule = execute.body();
            if(hotkeyModule == null) {
                return;
            }

            KWLogUtils.i(TAG + "thread id a:"+Thread.currentThread().getId());

            if(hotkeyModule == null) {
                return;
            }

            if(hotkeyModule.getData() == null) {
                return;
            }

            KWAIHotKeyModule.ValueObj valueObj = hotkeyModule.getData().getValue();

            if(valueObj == null) {
                return;
            }


            // valueObj is serialized to JSON and parsed back only to read its top-level keys. The
            // serialized string itself is what gets uploaded.
            String value = JSON.toJSONString(valueObj);
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(value);

            if(jsonObject == null) {
                return;
            }

            Set<String> keySet = jsonObject.keySet();

            if(keySet == null || keySet.size() == 0) {
                return;
            }

            // 取最后一个键作为词表名
            String key = "";
            // If the keys are iterated as "a" and then "b", key ends as "b". The order is whatever
            // fastjson's map yields.
            for (String s : keySet) {
                key = s;
                KWLogUtils.i(TAG+" "+s);

            }

            if(TextUtils.isEmpty(key)) {
                return;
            }

            // updateLexicon reports twice: its return code says whether the request was accepted,
            // and the listener later reports the outcome of the upload.
            SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(context, null);
            int result = recognizer.updateLexicon(key, value, new LexiconListener() {
                @Override
                public void onLexiconUpdated(String lexiconId, SpeechError error) {
                    if(error != null){

                        KWLogUtils.i(TAG + "上传热词失败2：" , error);
                    } else {
                        KWLogUtils.i(TAG + "上传热词成功2");
                    }
                }
            });

            if(result != ErrorCode.SUCCESS){
                KWLogUtils.i(TAG + "上传热词失败,错误码：" + result);
            } else {
                KWLogUtils.i(TAG + "上传热词成功");
            }
        }catch (Throwable throwable) {
            KWLogUtils.i(TAG + " kwUploadWords execute");
        }


    }
}
