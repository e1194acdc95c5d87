package com.quarinex.component.function.ai.request;

import android.content.Context;

/**
 * A question to the AI search; the context, when it is a lifecycle provider, bounds the request.
 */
public interface IKWAISearchRequest {

    Context getContext();
}
