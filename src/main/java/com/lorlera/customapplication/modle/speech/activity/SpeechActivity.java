/*
 * Runs continuous speech-to-text on a screen built on the base H5 activity and uploads each
 * recognized phrase. onCreate sets up a speech recognizer for Mandarin dictation and a listener
 * whose end-of-speech callback starts the next session, so listening loops until the user stops
 * it. The right title button switches between startShiBie and stopShiBie. Its tag string is the
 * only record of that state: "true" means the next tap starts and anything else means it stops.
 * Each non-empty result goes to commitContent, which sends it through SpeechService with the
 * stored user number and name.
 */
package com.lorlera.customapplication.modle.speech.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.speech.SpeechJsonUtils;
import com.lorlera.customapplication.modle.speech.service.SpeechService;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

public class SpeechActivity extends RkhyH5Activity {

    private TextView rightTv;
    // 语音转文字对象
    private SpeechRecognizer mIat;
    public SpeechService speechService;
    private RecognizerListener mRecoListener;
    // Set when a result arrives, so an error after working recognition restarts once.
    private boolean mRestartOnError;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightTv = getRightTv();
        speechService = new SpeechService();
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, null);
        mIat.setParameter("params", null);

        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");

        mIat.setParameter("vad_bos", "600000000");// 语音输入超时时长

        mIat.setParameter("vad_eos", "600000000");// 设置语音后端点
        mIat.setParameter("asr_ptt", "1");

        mRecoListener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            public void onBeginOfSpeech() {
                // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                Log.e("start", "kaishi");
            }

            public void onEndOfSpeech() {
                // Starting a new session as soon as one ends keeps dictation running back to back
                // until the user taps stop.
                startShiBie();
            }

            public void onResult(RecognizerResult recognizerResult, boolean b) {
                try {
                    // parseIatResult turns the result JSON into text. A segment that begins with a
                    // full-width comma loses it, so "，你好" is committed as "你好".
                    String speechContent = SpeechJsonUtils.parseIatResult(recognizerResult.getResultString());
                    boolean isReplace = speechContent.startsWith("，");
                    if(isReplace){
                        speechContent = speechContent.substring(1);
                    }
                    Log.i("语言识别结果", speechContent);
                    // Recording that recognition produced output lets the next onError restart
                    // once.
                    mRestartOnError = true;
                    commitContent(speechContent);

                }catch(Throwable e){
                }
            }

            @Override
            public void onError(SpeechError error) {
                LogUtils.e("语言识别结果异常", error);
                //重新开始一次新的识别
                stopShiBie();
                // A restart happens only when a result arrived since the last error. A second
                // error with no result in between leaves recognition stopped and the button back
                // at "开始", so errors cannot restart it endlessly.
                if (mRestartOnError) {
                    mRestartOnError = false;
                    startShiBie();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }

        };
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("开始");
        rightTv.setTag("true");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is "true" while idle and "false" while listening. A missing or other tag
                // counts as listening, so the tap stops.
                Object tag = rightTv.getTag();
                String obj = tag == null ? null : tag.toString();
                if (obj == null || !obj.equals("true")) {
                    stopShiBie();
                } else {
                    startShiBie();
                }
            }
        });

    }

    private void stopShiBie() {
        LogUtils.i("已停止语音识别");

        mIat.stopListening();
        // Both calls end the current session. The tag goes back to "true" so the next tap starts
        // again.
        mIat.cancel();

        rightTv.setText("开始");
        rightTv.setTag("true");
    }

    private void startShiBie() {
        LogUtils.i("开始识别");

        // The button switches to its stop state at once, before the worker thread has started
        // listening.
        rightTv.setTag("false");
        rightTv.setText("停止");
        new Thread(){
            @Override
            public void run() {
                mIat.stopListening(); //其次停止上一次识别，避免启动新的任务因上次任务未完全停止启动失败
                mIat.startListening(mRecoListener);//再必须启动，不然无法录音
            }
        }.start();
    }

    public void commitContent(String speakContent) {
        String userCodeStr = new SharePreferenceUtil(getApplicationContext()).getEmpleeNo();
        String userNameStr = new SharePreferenceUtil(getApplicationContext()).getUserName();

         // Nothing is uploaded for a result that parses to empty text.
         if(!TextUtils.isEmpty(speakContent)){
            speechService.beginSpeech(userCodeStr,new SimpleCallback<BaseResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(BaseResponse response) {
                    try{
                        // Code 0 counts as success, but either outcome is only logged. An
                        // exception while reading the response falls to onFail, which shows the
                        // network-error toast.
                        if(response.getCode() == 0){
                            LogUtils.i("上报成功");
                        }else{
                            LogUtils.i("上报失败");
                        }
                    }catch (Exception ex){
                        onFail(new KidException(ex));
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    Toast.makeText(SpeechActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                }
            },userNameStr,speakContent);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the session here stops recording once the screen is destroyed.
        mIat.stopListening();
        mIat.cancel();
    }

}
