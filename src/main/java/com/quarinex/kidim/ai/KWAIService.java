package com.quarinex.kidim.ai;

import com.quarinex.component.function.ai.response.KWAISearchResponseWithAce;
import com.quarinex.component.function.ai.response.KWAISendResponseWithIM;
import com.quarinex.component.function.ai.response.KWAISendResponseWithRobotPage;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The AI assistant's server as the IM chat uses it: a robot answer, a page of answers, the dialogue
 * search, and the hot word list for the speech engine. Each request carries its payload as form
 * fields.
 */
public interface KWAIService {

    String AIROBOT_URL = "https://assistant-service.example/";

    @FormUrlEncoded
    @POST(AIROBOT_URL + "k-robot/answer/robotAnswer.do")
    Observable<KWAISendResponseWithIM> kwAIRobotAnswerWithIM(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(AIROBOT_URL + "k-robot/answer/robotAnswerByPage.do")
    Observable<KWAISendResponseWithRobotPage> kwAIRobotAnswerWithIMPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(AIROBOT_URL + "k-robot/answer/queryDialogue.do")
    Observable<KWAISearchResponseWithAce> kwAiSearchAskWithAce(@FieldMap Map<String, String> params);

    /** The hot word list lives at a url the app is configured with. */
    @GET
    Call<KWAIHotKeyModule> kwFetchAIHotWords(@Url String url);
}
