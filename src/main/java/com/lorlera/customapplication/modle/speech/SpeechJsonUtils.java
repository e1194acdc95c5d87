package com.lorlera.customapplication.modle.speech;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the dictation engine's result JSON: {"ws":[{"cw":[{"w":"word"}, ...]}, ...]}, one "ws"
 * entry per word slot with its candidates; the text is the first candidate of each slot, in order.
 */
public class SpeechJsonUtils {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            // a result that is not dictation JSON gives the words read so far
        }
        return ret.toString();
    }
}
