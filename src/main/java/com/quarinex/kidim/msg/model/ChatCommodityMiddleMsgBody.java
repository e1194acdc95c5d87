/*
 * Commodity box body that reuses the fields, parcel layout, JSON form and display text of
 * ChatCommodityMsgBody unchanged.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品盒子
 */
public class ChatCommodityMiddleMsgBody extends ChatCommodityMsgBody {

    public ChatCommodityMiddleMsgBody() {
        super();
    }

    public ChatCommodityMiddleMsgBody(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * With its own CREATOR, a parcel is rebuilt as this subtype and not as the parent class.
     */
    public static final Parcelable.Creator<ChatCommodityMiddleMsgBody> CREATOR = new Parcelable.Creator<ChatCommodityMiddleMsgBody>() {

        @Override
        public ChatCommodityMiddleMsgBody createFromParcel(Parcel in) {
            return new ChatCommodityMiddleMsgBody(in);
        }

        @Override
        public ChatCommodityMiddleMsgBody[] newArray(int size) {
            return new ChatCommodityMiddleMsgBody[size];
        }
    };
}
