/*
 * Holds the context, question and action type of one robot request as plain mutable fields, and
 * supplies the context through IKWAISearchRequest. Fields stay null until their setters run.
 */
package com.quarinex.component.function.ai.request;

import android.content.Context;

/**
 * A question to the AI robot with the kind of action asked for.
 */
public class KWAISearchRequestWithRobot implements IKWAISearchRequest {

    private Context context;
    private String question;
    /**
     * aiActionType is a plain int, so a request whose setter never ran reports 0. Nothing here
     * checks which values are allowed.
     */
    private int aiActionType;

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

    public int getAiActionType() {
        return aiActionType;
    }

    public void setAiActionType(int aiActionType) {
        this.aiActionType = aiActionType;
    }
}
