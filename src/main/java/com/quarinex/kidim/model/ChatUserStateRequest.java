/*
 * Request body pairing businessKey with an int customerState, which defaults to 0 if never set.
 */
package com.quarinex.kidim.model;

public class ChatUserStateRequest {
	private String businessKey;
	private int customerState;

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public int getCustomerState() {
		return customerState;
	}

	public void setCustomerState(int customerState) {
		this.customerState = customerState;
	}
}
