package com.quarinex.component.function.ai.response;

/**
 * The answer engine's reply.
 */
public class KWAISearchResponseWithAce extends KWAIRespModel {
}
