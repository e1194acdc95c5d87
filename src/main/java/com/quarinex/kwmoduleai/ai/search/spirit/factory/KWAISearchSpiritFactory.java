/*
 * Chooses the search delegate that matches a request's runtime type: the robot, robot-page or ace
 * implementation. Each call builds a new delegate instance. A request of any other type, or a null
 * request, yields null, so callers must check the result before using it.
 */
package com.quarinex.kwmoduleai.ai.search.spirit.factory;

import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithAce;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobotPage;
import com.quarinex.kwmoduleai.ai.search.spirit.KWAISearchSpiritWithAce;
import com.quarinex.kwmoduleai.ai.search.spirit.KWAISearchSpiritWithRobot;
import com.quarinex.kwmoduleai.ai.search.spirit.KWAISearchSpiritWithRobotPage;

public class KWAISearchSpiritFactory {

    public static IKWSearchSpiritDelegate kwCreateSearchSpirit(IKWAISearchRequest request) {

        // The checks run in order, so the first instanceof that matches picks the delegate.
        if (request instanceof KWAISearchRequestWithRobot) {
            return new KWAISearchSpiritWithRobot();
        }
        if (request instanceof KWAISearchRequestWithRobotPage) {
            return new KWAISearchSpiritWithRobotPage();
        }

        if (request instanceof KWAISearchRequestWithAce) {
            return new KWAISearchSpiritWithAce();
        }

        // Reached for null or unknown request types, since instanceof is false for null.
        return null;
    }

}
