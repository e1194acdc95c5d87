package com.quarinex.statistics.inter;

/**
 * LogType 日志分类
 */
public interface LogType {

    /**************************************************************
     以下是日志标准部分 (此处定义了多种日志类型)
     **************************************************************/

    // 进入页面日志
    String IN_PAGE = "10000";

    // 点击日志
    String CLICK = "20000";

    // 出页面日志
    String OUT_PAGE = "30000";

    // 应用启动日志
    String START = "40000";

    // 页面曝光日志
    String EXPOSE = "80000";
}
