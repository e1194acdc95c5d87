/*
 * A request object for submitting an evaluation, built through the nested Builder because both
 * constructors are private. The Builder collects eight string fields and build() copies them
 * through the setters. customerId does not come from the Builder; it is filled in from ChatManager
 * each time an instance is created.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.chat.ChatManager;

public class KWIMEvaluateRequestVo {

	private String questionId;
	private String content;
	private String answer;
	private String level;
	private String reason;
	private String sellerId;
	private String msgId;
	/**
	 * This initializer runs on every construction, before the constructor body, so each instance
	 * starts with the user id ChatManager holds at that moment; only setCustomerId can change it
	 * afterwards.
	 */
	private String customerId = ChatManager.getInstance().getUserId();
	private String businessKey;
	
	/**
	 * Private, so instances outside this class come only from Builder.build().
	 */
	private KWIMEvaluateRequestVo() {
		
	}
	
	/**
	 * Copies all eight Builder values through the setters; customerId keeps the value from its
	 * initializer.
	 */
	private KWIMEvaluateRequestVo(Builder builder) {
		setQuestionId(builder.questionId);
		setContent(builder.content);
		setAnswer(builder.answer);
		setLevel(builder.level);
		setReason(builder.reason);
		setSellerId(builder.sellerId);
		setMsgId(builder.msgId);
		setBusinessKey(builder.businessKey);
	}

	
	
	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}



	/**
	 * Each setter stores one value and returns this builder so calls can be chained; unset fields
	 * stay null.
	 */
	public static final class Builder {
		private String questionId;
		private String content;
		private String answer;
		private String level;
		private String reason;
		private String sellerId;
		private String msgId;
		private String businessKey;

		public Builder() {
		}

		public Builder content(String val) {
			content = val;
			return this;
		}

		public Builder answer(String val) {
			answer = val;
			return this;
		}

		public Builder level(String val) {
			level = val;
			return this;
		}

		public Builder reason(String val) {
			reason = val;
			return this;
		}

		public Builder questionId(String val) {
			questionId = val;
			return this;
		}

		public Builder sellerId(String val) {
			sellerId = val;
			return this;
		}

		public Builder msgId(String val) {
			msgId = val;
			return this;
		}
		
		public Builder businessKey(String val) {
			businessKey = val;
			return this;
		}
		
		/**
		 * Each call creates a new request from the builder's current values, so one builder can
		 * produce several requests.
		 */
		public KWIMEvaluateRequestVo build() {
			return new KWIMEvaluateRequestVo(this);
		}
	}
	
}
