/*
 * Groups uid, photo and storeId, all set by the constructor, in public mutable fields.
 */
package com.quarinex.kidim.model;

public class ConsultantInfo {

	 public String uid;
	 public String photo;
	 public String storeId;
	
	public ConsultantInfo(String uid, String photo, String storeId) {
		super();
		this.uid = uid;
		this.photo = photo;
		this.storeId = storeId;
	}

}
