/*
 * Holds the parsed response of the coupon list request: BaseResponse supplies the code and message
 * that the fragment checks, and data holds the voucher list. Each VoucherObj keeps every server
 * field as a String, and its getters return them unchanged, except getVoucherSamt, which turns the
 * threshold amount into display text. VoucherObj is also the item type of the list, which is why
 * it implements ItemPlaceHolder.
 */
package com.lorlera.customapplication.modle.coupon.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

public class CouponListResponse extends BaseResponse
{
    /**
     * May be null when the response has no data, and the fragment's catch block handles the
     * resulting exception.
     */
    private DataObj data;


    public DataObj getData()
    {
        return data;
    }

    public void setData(DataObj data)
    {
        this.data = data;
    }

    /**
     * One coupon row; md5 is the key that CouponService sends when the coupon is given to a
     * member.
     */
    public static class VoucherObj implements ItemPlaceHolder
    {
        private String batchNum;
        private String distributeCount;
        private String global;
        private String issueCount;
        private String issueEndTime;
        private String issueStartTime;
        private String voucherCamt;
        private String voucherDesc;
        private String voucherName;
        private String voucherSamt;
        private String voucherType;
        private String packageTotal;
        private String voucherUserTime;
        private String md5;
        private String voucherSource;

        public String getDistributeCount() {
            return distributeCount;
        }

        public void setDistributeCount(String distributeCount) {
            this.distributeCount = distributeCount;
        }

        public String getVoucherType() {
            return voucherType;
        }

        public void setVoucherType(String voucherType) {
            this.voucherType = voucherType;
        }

        public String getBatchNum() {
            return batchNum;
        }

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public String getGlobal() {
            return global;
        }

        public void setGlobal(String global) {
            this.global = global;
        }

        public String getIssueCount() {
            return issueCount;
        }

        public void setIssueCount(String issueCount) {
            this.issueCount = issueCount;
        }

        public String getIssueEndTime() {
            return issueEndTime;
        }

        public void setIssueEndTime(String issueEndTime) {
            this.issueEndTime = issueEndTime;
        }


        public String getVoucherSamt() {
            // Only plain digit strings are parsed. For example, "100" gives "满¥100可使用", while "0",
            // an empty value, or "12.5" (because '.' is not a digit) fall through to "无门槛使用".
            if (!TextUtils.isEmpty(voucherSamt) && TextUtils.isDigitsOnly(voucherSamt)) {
                Double d = Double.parseDouble(voucherSamt);
                // intValue drops any fraction; the amount shown always comes from a whole-number
                // string.
                if (d > 0) return "满\u00A5" + d.intValue() + "可使用";
            }
            return "无门槛使用";
        }

        public void setVoucherSamt(String voucherSamt) {
            this.voucherSamt = voucherSamt;
        }

        public String getVoucherUserTime() {
            return voucherUserTime;
        }

        public void setVoucherUserTime(String voucherUserTime) {
            this.voucherUserTime = voucherUserTime;
        }

        public String getIssueStartTime() {
            return issueStartTime;
        }

        public void setIssueStartTime(String issueStartTime) {
            this.issueStartTime = issueStartTime;
        }

        public String getVoucherName() {
            return voucherName;
        }

        public void setVoucherName(String voucherName) {
            this.voucherName = voucherName;
        }

        public String getVoucherCamt() {
            return voucherCamt;
        }

        public void setVoucherCamt(String voucherCamt) {
            this.voucherCamt = voucherCamt;
        }

        public String getVoucherDesc() {
            return voucherDesc;
        }

        public void setVoucherDesc(String voucherDesc) {
            this.voucherDesc = voucherDesc;
        }

        public String getPackageTotal() {
            return packageTotal;
        }

        public void setPackageTotal(String packageTotal) {
            this.packageTotal = packageTotal;
        }

        public String getVoucherSource() {
            return voucherSource;
        }

        public void setVoucherSource(String voucherSource) {
            this.voucherSource = voucherSource;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public int getOrder() {
            // Returns the same order value, 1, for every voucher.
            return 1;
        }

    }


    public static class DataObj
    {

        /**
         * May be null when the field is missing from the response; the fragment treats null and an
         * empty list the same way.
         */
        List<VoucherObj> vouchers;

        public List<VoucherObj> getVouchers()
        {
            return vouchers;
        }

        public void setVouchers(List<VoucherObj> vouchers)
        {
            this.vouchers = vouchers;
        }
    }
}
