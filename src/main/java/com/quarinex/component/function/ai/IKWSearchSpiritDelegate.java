/*
 * Declares the AI search entry point; a request and a network callback are handed to the
 * implementing module.
 */
package com.quarinex.component.function.ai;

import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.net.IKWApiClient;

public interface IKWSearchSpiritDelegate {
    //ai搜索接口
    void kwAISearch(IKWAISearchRequest request, IKWApiClient.Callback callback);
}
