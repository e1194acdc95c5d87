/*
 * Request body carrying businessKey, evaluateContent and an int star rating. The rating defaults
 * to 0 and the strings default to null when their setters are not called.
 */
package com.quarinex.kidim.model;

public class ChatUserCommentRequest {

    private String businessKey;
    private String evaluateContent;
    private int star;

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
