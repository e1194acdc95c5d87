package com.quarinex.kwmoduleai.ai;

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
 * The AI assistant's server: robot answers (one answer, or a page of them), the dialogue search,
 * and the hot word list that is uploaded to the speech engine. Each request carries its payload
 * as one JSON form field (answerRequest, robotAseRequest, chatRequest).
 */
public interface KWAIService {

    @FormUrlEncoded
    @POST(Constants.URL.URL_AI_ROBOT_ANSWER)
    Observable<KWAISendResponseWithIM> kwAIRobotAnswerWithIM(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(Constants.URL.URL_AI_ROBOT_ANSWER_PAGE)
    Observable<KWAISendResponseWithRobotPage> kwAIRobotAnswerWithIMPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(Constants.URL.URL_AI_ASE_ANSWER)
    Observable<KWAISearchResponseWithAce> kwAiSearchAskWithAce(@FieldMap Map<String, String> params);

    /** The hot word list lives at a url the app is configured with. */
    @GET
    Call<KWAIHotKeyModule> kwFetchAIHotWords(@Url String url);
}
