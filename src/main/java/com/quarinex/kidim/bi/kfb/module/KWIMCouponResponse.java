/*
 * A coupon list response nested as content.result, where the result holds a list of coupon items
 * and a separate count. Each coupon keeps every field, including amount, times and flags, as a
 * String, so callers parse values themselves. Nothing in these classes checks or fills the values;
 * all fields stay null, or 0 for count, unless set.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMCouponResponse extends ChatBaseResponse {
    private ContentObj content;

	public ContentObj getContent() {
		return content;
	}

	public void setContent(ContentObj content) {
		this.content = content;
	}
	
	public static class ContentObj {
		private ResultObj result;

		public ResultObj getResult() {
			return result;
		}

		public void setResult(ResultObj result) {
			this.result = result;
		}
	}
	
	/**
	 * Each coupon field is a plain String setter and getter pair; amounts and times need parsing
	 * before any arithmetic or date comparison.
	 */
	public static class CouponItemObj {
		
		private String couponBid;
		private String amount;
		private String useCondition;
		private String descr;
		private String couponName;
		private String couponType;
		private String giveState;
		private String useState;
		private String useScene;
		private String startTime;
		private String failureTime;
		private String jumpUrl;
		private String source;
		private String isCash;
		private String sourceName;
		private String packageTotal;
		
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getCouponBid() {
			return couponBid;
		}
		public void setCouponBid(String couponBid) {
			this.couponBid = couponBid;
		}
		public String getUseCondition() {
			return useCondition;
		}
		public void setUseCondition(String useCondition) {
			this.useCondition = useCondition;
		}
		public String getCouponName() {
			return couponName;
		}
		public void setCouponName(String couponName) {
			this.couponName = couponName;
		}
		public String getCouponType() {
			return couponType;
		}
		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}
		public String getDescr() {
			return descr;
		}
		public void setDescr(String descr) {
			this.descr = descr;
		}
		public String getGiveState() {
			return giveState;
		}
		public void setGiveState(String giveState) {
			this.giveState = giveState;
		}
		public String getUseState() {
			return useState;
		}
		public void setUseState(String useState) {
			this.useState = useState;
		}
		public String getUseScene() {
			return useScene;
		}
		public void setUseScene(String useScene) {
			this.useScene = useScene;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getFailureTime() {
			return failureTime;
		}
		public void setFailureTime(String failureTime) {
			this.failureTime = failureTime;
		}
		public String getJumpUrl() {
			return jumpUrl;
		}
		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public String getIsCash() {
			return isCash;
		}
		public void setIsCash(String isCash) {
			this.isCash = isCash;
		}
		public String getSourceName() {
			return sourceName;
		}
		public void setSourceName(String sourceName) {
			this.sourceName = sourceName;
		}
		public String getPackageTotal() {
			return packageTotal;
		}
		public void setPackageTotal(String packageTotal) {
			this.packageTotal = packageTotal;
		}
		
	}
	
	/**
	 * count is stored apart from rows and nothing here keeps it equal to rows.size().
	 */
	public static class ResultObj {
		
		/**
		 * Package-private, unlike count, so code in this package can read it without the getter.
		 */
		List<CouponItemObj> rows;

		private int count;
		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<CouponItemObj> getRows() {
			return rows;
		}

		public void setRows(List<CouponItemObj> rows) {
			this.rows = rows;
		}
	}
	
}
