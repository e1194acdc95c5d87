/*
 * Builds a map of string parameters for each request (feedback, rated feedback, a paged comment
 * list, a project lookup by URL, and the feedback config) and passes it to the `get` or `post`
 * helper inherited from `ApiService` with the caller's callback. Results come back through that
 * callback, typed as the model the callback names. No state is kept between calls.
 */
package com.lorlera.customapplication.modle.feedback.service;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.feedback.model.CommentdataModel;
import com.lorlera.customapplication.modle.feedback.model.ExtendObj;
import com.lorlera.customapplication.modle.feedback.model.FeedBackConfigModel;
import com.lorlera.customapplication.modle.feedback.model.RatedataModel;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class FeedbackService extends ApiService {

    /**
     * Sends content, source and object id. The `extend` entry is added only when `extendObj` is
     * non-null, and fastjson turns it into a JSON string because every map value must be a String.
     */
    public void commitFeedback(String feedbackContent, String source, String object_id, ExtendObj extendObj, final IKWApiClient.Callback<BaseResponse> callback) {
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("content", feedbackContent);
        mapObj.put("source", source);
        mapObj.put("object_id", object_id);
        if(extendObj != null){
            mapObj.put("extend", JSON.toJSONString(extendObj));
        }
        post("https://cmt.shopapp.example/v1/allsys/comment", mapObj, callback);
    }

    /**
     * Sends the same fields as `commitFeedback`, plus the score as decimal text (a score of 4 goes
     * out as "4"), but posts them to a different comment path.
     */
    public void commitFeedbackStar(String feedbackContent, String source, String object_id, int score, ExtendObj extendObj, final IKWApiClient.Callback<BaseResponse> callback) {
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("content", feedbackContent);
        mapObj.put("source", source);
        mapObj.put("object_id", object_id);
        mapObj.put("score", String.valueOf(score));
        if(extendObj != null){
            mapObj.put("extend", JSON.toJSONString(extendObj));
        }
        post("https://cmt.shopapp.example/v1/allsysun/comment", mapObj, callback);
    }


    /**
     * `show_user` and `show_reply` are always sent as "1". Page and size are sent as text with no
     * range check, so zero or negative values go out unchanged.
     */
    public void getCommentList(String object_id, int page ,int size, final IKWApiClient.Callback<CommentdataModel> callback) {
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("object_id", object_id);
        mapObj.put("show_user", "1");
        mapObj.put("show_reply", "1");
        mapObj.put("page", page+"");
        mapObj.put("size", size+"");
        get("https://cmt.shopapp.example/v1/allsys/comment/search/object", mapObj, callback);

    }

    /**
     * Unlike the other methods, the callback comes before the argument here; the URL is sent as
     * the single `url` parameter.
     */
    public void getProjectInformation( final IKWApiClient.Callback<RatedataModel> callback,String url) {
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("url", url);
        get("https://links.shopapp.example/project/projectbyurl", mapObj, callback);

    }

    /**
     * Takes no parameters and uses the `get` overload without a map to fetch a fixed JSON config.
     */
    public void getFeedBackConfig(final IKWApiClient.Callback<FeedBackConfigModel> callback) {
        get("https://cms.contentapp.example/publish/997/feedback_config.json", callback);
    }
}
