/*
 * A parcelable session record for one customer conversation, holding agent, customer and time
 * fields as strings. compareTo orders sessions by the local receive time and falls back to the
 * creation time, so a sorted list follows when each session was last seen. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order, including the
 * inherited unread count.
 */
package com.quarinex.kidim.bi.kfb.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.util.KWIMDateUtil;

public class ChatKfSessionMsg extends ChatSessionMsg implements Parcelable {

    // 客服
    private String chatId;
    private String loginName;

    // 标识顾客
    private String customerId;// 顾客Id 用户Uid
    private String customerName;
    private String customerAvatar;
    private String customerState;
    private String customerType; // 1 ：金卡 2：黄金钻石 3：钻石 4：黑金 非vip为null

    private String outTime;

    // 本地收到消息的时间
    private String inTime;

    private String createTime;
    private String preServiceUrl;


    private String businessKey;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }



    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    public String getPreServiceUrl() {
        return preServiceUrl;
    }

    public void setPreServiceUrl(String preServiceUrl) {
        this.preServiceUrl = preServiceUrl;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    /**
     * A customerType value equal to this constant marks the highest tier listed in the
     * customerType comment.
     */
    public static final String CUSTOMER_TYPE_BLACK_GOLD = "4";

    /**
     * Returns 1, 0 or -1 by comparing times in milliseconds. A null argument, an argument of
     * another class, or any Throwable during parsing returns -1. When inTime yields 0, createTime
     * is used instead. For example, if this.inTime gives 2000 and the other's inTime gives 0 with
     * a createTime of 1000, the values become 2000 and 1000 and the result is 1.
     */
    @Override
    public int compareTo(ChatMsg another) {
        if (another == null) {
            return -1;
        }
        try {
            if (!(another instanceof ChatKfSessionMsg)){
                return -1;
            }
            ChatKfSessionMsg r1 = this;
            ChatKfSessionMsg r2 = (ChatKfSessionMsg) another;
            long inTime1 = KWIMDateUtil.toMillisecondsForChatDateStr(r1.inTime);
            long inTime2 = KWIMDateUtil.toMillisecondsForChatDateStr(r2.inTime);
            // A 0 result is taken to mean no usable receive time, so the creation time stands in
            // for ordering.
            if (inTime1 == 0){
                inTime1 = KWIMDateUtil.toMillisecondsForChatDateStr(r1.createTime);
            }
            if (inTime2 == 0){
                inTime2 = KWIMDateUtil.toMillisecondsForChatDateStr(r2.createTime);
            }
            if (inTime1 > inTime2) {
                return 1;
            } else if (inTime1 == inTime2) {
                return 0;
            }

        } catch (Throwable e) {
        }
        // Reached when this session's time is earlier, and also after any Throwable is caught.
        return -1;
    }

    public ChatKfSessionMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        dest.writeString(this.loginName);
        dest.writeString(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.customerAvatar);
        dest.writeString(this.customerState);
        dest.writeString(this.customerType);
        dest.writeString(this.outTime);
        dest.writeString(this.inTime);
        dest.writeString(this.createTime);
        dest.writeString(this.preServiceUrl);
        // unReadCount comes from ChatSessionMsg and is the one value written as an int, between
        // preServiceUrl and businessKey.
        dest.writeInt(this.unReadCount);
        dest.writeString(this.businessKey);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; any mismatch shifts
     * every later value.
     */
    protected ChatKfSessionMsg(Parcel in) {
        this.chatId = in.readString();
        this.loginName = in.readString();
        this.customerId = in.readString();
        this.customerName = in.readString();
        this.customerAvatar = in.readString();
        this.customerState = in.readString();
        this.customerType = in.readString();
        this.outTime = in.readString();
        this.inTime = in.readString();
        this.createTime = in.readString();
        this.preServiceUrl = in.readString();
        this.unReadCount = in.readInt();
        this.businessKey = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ChatKfSessionMsg> CREATOR = new Parcelable.Creator<ChatKfSessionMsg>() {
        @Override
        public ChatKfSessionMsg createFromParcel(Parcel source) {
            return new ChatKfSessionMsg(source);
        }

        @Override
        public ChatKfSessionMsg[] newArray(int size) {
            return new ChatKfSessionMsg[size];
        }
    };

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
