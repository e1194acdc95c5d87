/*
 * Picks a search implementation from the concrete type of the search request. Each of three
 * request classes maps to a new instance of its matching search class, and any other request type
 * yields null.
 */
package com.quarinex.kidim.ai.search.spirit.factory;

import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithAce;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobotPage;
import com.quarinex.kidim.ai.search.spirit.KWAISearchSpiritWithAce;
import com.quarinex.kidim.ai.search.spirit.KWAISearchSpiritWithRobot;
import com.quarinex.kidim.ai.search.spirit.KWAISearchSpiritWithRobotPage;

/**
 * 对于kw search 实体工厂,根据不同的参数,生成不同的搜素实体
 */
public class KWAISearchSpiritFactory {

    /**
     * The instanceof checks run in the order written, so the first matching request class decides
     * which implementation is built, and each call creates a new instance.
     */
    public static IKWSearchSpiritDelegate kwCreateSearchSpirit(IKWAISearchRequest kwSearchRequest) {
        if (kwSearchRequest instanceof KWAISearchRequestWithRobot) {
            return new KWAISearchSpiritWithRobot();
        } else if (kwSearchRequest instanceof KWAISearchRequestWithRobotPage) {
            return new KWAISearchSpiritWithRobotPage();
        } else if (kwSearchRequest instanceof KWAISearchRequestWithAce) {
            return new KWAISearchSpiritWithAce();
        }
        // Callers get null for a null request or any unlisted request type, so they must check the
        // result before using it.
        return null;
    }
}
