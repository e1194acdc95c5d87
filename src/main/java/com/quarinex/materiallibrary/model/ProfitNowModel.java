/*
 * Response model whose content holds one result of sales, proceeds, order and team figures,
 * reached as getContent().getResult(). Both levels start null and are only filled by setters or by
 * whatever populates the model. Amounts and the team figure are boxed Long values that stay null
 * when absent, while the two order counts are strings.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class ProfitNowModel extends RespModel implements Serializable {


    /**
     * Outer layer only; callers must null-check content and then its result before reading any
     * figure.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper, Serializable {

        /**
         * Package-private, so code in this package can read or replace it without the accessors.
         */
        ProfitNow result;

        public ProfitNow getResult() {
            return result;
        }

        public void setResult(ProfitNow result) {
            this.result = result;
        }
    }

    public static class ProfitNow implements IProguardKeeper, Serializable {
        /**
         * Only this field and the two order counts are private; the remaining Long fields are
         * package-private. Unboxing a null Long from any getter into a long throws
         * NullPointerException.
         */
        private Long todaySaleroom;
        /**
         * Order counts are strings, so they need parsing before any arithmetic.
         */
        private String todayOrderCount;
        private String monthOrderCount;
        Long totaySaleProceeds;
        Long monthSaleProceeds;
        Long totalSaleProceeds;
        Long totalExpectProceeds;
        Long monthSaleroom;
        Long teamMembers;

        public String getTodayOrderCount() {
            return todayOrderCount;
        }

        public void setTodayOrderCount(String todayOrderCount) {
            this.todayOrderCount = todayOrderCount;
        }

        public String getMonthOrderCount() {
            return monthOrderCount;
        }

        public void setMonthOrderCount(String monthOrderCount) {
            this.monthOrderCount = monthOrderCount;
        }

        public Long getTodaySaleroom() {
            return todaySaleroom;
        }

        public void setTodaySaleroom(Long todaySaleroom) {
            this.todaySaleroom = todaySaleroom;
        }

        public Long getMonthSaleProceeds() {
            return monthSaleProceeds;
        }

        public void setMonthSaleProceeds(Long monthSaleProceeds) {
            this.monthSaleProceeds = monthSaleProceeds;
        }

        public Long getTotaySaleProceeds() {
            return totaySaleProceeds;
        }

        public void setTotaySaleProceeds(Long totaySaleProceeds) {
            this.totaySaleProceeds = totaySaleProceeds;
        }

        public Long getTotalSaleProceeds() {
            return totalSaleProceeds;
        }

        public void setTotalSaleProceeds(Long totalSaleProceeds) {
            this.totalSaleProceeds = totalSaleProceeds;
        }

        public Long getTotalExpectProceeds() {
            return totalExpectProceeds;
        }

        public void setTotalExpectProceeds(Long totalExpectProceeds) {
            this.totalExpectProceeds = totalExpectProceeds;
        }

        public Long getMonthSaleroom() {
            return monthSaleroom;
        }

        public void setMonthSaleroom(Long monthSaleroom) {
            this.monthSaleroom = monthSaleroom;
        }

        public Long getTeamMembers() {
            return teamMembers;
        }

        public void setTeamMembers(Long teamMembers) {
            this.teamMembers = teamMembers;
        }
    }
}
