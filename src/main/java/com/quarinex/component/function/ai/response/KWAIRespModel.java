package com.quarinex.component.function.ai.response;

import com.quarinex.component.base.RespModel;

/**
 * Frame of the AI answers: code 0 is success.
 */
public class KWAIRespModel extends RespModel {
}
