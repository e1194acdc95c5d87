/*
 * Coupon message body with a single field, coupon_link. Parcels carry it after the base fields,
 * and JSON stores it under the same key. Its display text is always [优惠券].
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

// 优惠券消息
public class ChatCouponMsgBody extends ChatMsgBody {

	public String coupon_link;

	public ChatCouponMsgBody() {
		super();
	}

	/**
	 * Reads coupon_link after the base fields, matching the order of writeToParcel.
	 */
	public ChatCouponMsgBody(Parcel in) {
		super(in);
		coupon_link = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(coupon_link);
	}

	public static final Parcelable.Creator<ChatCouponMsgBody> CREATOR = new Parcelable.Creator<ChatCouponMsgBody>() {

		@Override
		public ChatCouponMsgBody createFromParcel(Parcel in) {
			return new ChatCouponMsgBody(in);
		}

		@Override
		public ChatCouponMsgBody[] newArray(int size) {
			return new ChatCouponMsgBody[size];
		}
	};

	@Override
	public String getShowContent() {
		return "[优惠券]";
	}

	@Override
	public Object persistent() {
		JSONObject json = (JSONObject) super.persistent();
		try {
			json.put("coupon_link", this.coupon_link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void dePersistent(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			// A missing key gives an empty string; invalid JSON leaves the link as it was.
			this.coupon_link = jsonObject.optString("coupon_link");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
