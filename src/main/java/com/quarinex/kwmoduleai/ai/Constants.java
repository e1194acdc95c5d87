/*
 * Holds the assistant service base address and the endpoint URLs built from it for answers, paged
 * answers and dialogue queries.
 */
package com.quarinex.kwmoduleai.ai;

public class Constants {
    public static final String AIROBOT_URL = "https://assistant-service.example/";


    /**
     * Each constant appends a path to AIROBOT_URL.
     */
    public static class URL {
        //AI智能搜索地址
        public static final String URL_AI_ROBOT_ANSWER = AIROBOT_URL + "k-robot/answer/robotAnswer.do";
        //AI智能搜索地址翻页
        public static final String URL_AI_ROBOT_ANSWER_PAGE = AIROBOT_URL + "k-robot/answer/robotAnswerByPage.do";
        //对话查询地址
        public static final String URL_AI_ASE_ANSWER = AIROBOT_URL + "k-robot/answer/queryDialogue.do";
    }

}
