/*
 * Sends one recognized utterance to a remote service as a GET request whose query map holds the
 * user code, user name and spoken text, and reports the outcome through the caller's callback,
 * which sits between the code and name arguments.
 */
package com.lorlera.customapplication.modle.speech.service;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class SpeechService extends ApiService {

    public void beginSpeech(String userCodeStr,IKWApiClient.Callback<BaseResponse>callback,String userNameStr,String speakContent){
        Map<String,String> mapObj = new HashMap<>();
        mapObj.put("userCode",userCodeStr);
        mapObj.put("userName",userNameStr);
        mapObj.put("speakContent",speakContent);
        get("https://meeting.service.example/ucode-web/meetingRecord/addMeetRecord.do", mapObj, callback);
    }


}
