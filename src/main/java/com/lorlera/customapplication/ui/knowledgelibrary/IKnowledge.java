package com.lorlera.customapplication.ui.knowledgelibrary;

import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeListModel;

/**
 * Callbacks from the knowledge library views to their host; the interface only declares the calls,
 * and each implementor decides threading and what a null id or content means.
 */
public interface IKnowledge {
    /**
     * 开始评论
     * @param knowledgeId 知识id
     * @param type 评论的type
     */
    public void rkGetDoEvaluate(String knowledgeId, String type);

    /**
     * 显示知识课程列表
     * @param courseId
     */
    public void showKnowledgeList(String courseId);


    /**
     * 更新知识的学习状态
     * @param knowledgeModel 已经更新后的知识模型
     * @param uniKey 学习记录
     */
    public void updateKnowledgeStudyStatus(RKKnowledgeListModel.KnowledgeModel knowledgeModel, String uniKey);

    /**
     * 退出知识库界面
     */
    public void onExitKnowledgeLibrary();


    /**
     * 播放上一个知识
     * @param content 知识内容
     */
    public void playPreviousKnowledge(String content);


    /**
     * 播放下一个知识
     * @param content 知识内容
     */
    public void playNextKnowledge(String content);

    /**
     *
     * @param knowledgeId 知识id
     * @return 是否评论标示
     */
    public boolean getEvaluateStatus(String knowledgeId);

    /**
     * 退出全屏
     */
    void exitFullScreen();

    /**
     * 音频播放结束
     */
    void audioPlayEnd();

    /**
     * 播放全屏视频
     *
     * @param progress 播放进度
     */
   void playVideoFullScreen(int type,int progress);

    /**
     * 迷你模式播放音频
     */
    void playAudioMini();

    /**
     * 关闭课程全列表
     */
    void closeKnowledgeContralNotify();


}
