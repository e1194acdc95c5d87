package com.quarinex.aop.statistics;

import org.aspectj.lang.JoinPoint;

/**
 * The statistics aspect that the woven code calls: after a tracked click method and before a
 * page open/close report. It hands what the join point tells to the report implementation.
 */
public class Statistics {

    private static final Statistics INSTANCE = new Statistics();

    private IAopStatisticsNew report = new KWAopReportDefaultImpl();

    public static Statistics aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public void setReport(IAopStatisticsNew report) {
        this.report = report;
    }

    /** After a tracked method ran: an event of its declaring page. */
    public void ajc$after$com_quarinex_aop_statistics_Statistics$1$52820a6b(JoinPoint point) {
        report.reportEvent(pageInfo(point), point.getSignature().getName(), "");
    }

    /** Before a page report: the page opened (open) or closed. */
    public void ajc$before$com_quarinex_aop_statistics_Statistics$2$796bbeb0(boolean open, JoinPoint point) {
        if (open) {
            report.reportPageOnResume(pageInfo(point), "");
        } else {
            report.reportPageOnPause(pageInfo(point), "");
        }
    }

    private String pageInfo(JoinPoint point) {
        Object target = point.getThis();
        return target == null ? point.getSignature().getDeclaringTypeName() : target.getClass().getName();
    }
}
