/*
 * A plain holder for one answer-engine question and its city. The context it carries is the one
 * getContext() reports for the request.
 */
package com.quarinex.component.function.ai.request;

import android.content.Context;

/**
 * A question to the answer engine, for a city.
 */
public class KWAISearchRequestWithAce implements IKWAISearchRequest {

    /**
     * Stored as given, so the request holds that context for as long as the request lives.
     */
    private Context context;
    private String question;
    /**
     * Set only through setCity. It stays null when never set.
     */
    private String city;

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
