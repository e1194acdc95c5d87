package com.lorlera.customapplication.modle.chat.bean;

import android.text.TextUtils;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.util.DateUtil;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

public class CallHistoryResponse extends BaseResponse {

    private DataObj data;


    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }


    public static class DataObj {

        private List<CallBean> history;
        private String historyCount;

        public List<CallBean> getHistory() {
            return history;
        }

        public void setHistory(List<CallBean> history) {
            this.history = history;
        }

        public String getHistoryCount() {
            return historyCount;
        }

        public void setHistoryCount(String historyCount) {
            this.historyCount = historyCount;
        }        
    }

    public static class CallBean implements ItemPlaceHolder {
        private String contact;
        private String chatContent;
        private String callTime;
        private String calltype;
        private String contactType;
        private String contactName;
        private String contactTypeName;
        private String mobile;
        private String headPic;
        private String duration;    // 通话时长 秒数
        private int phone_icon;
        private int byetype;


        public String getContactTypeName() {
            return TextUtils.equals(contactType, "1") ? "员工" : TextUtils.equals(contactType, "2") ? "会员" : "";
        }

        public String getChatContent() {
            String chatContent = "";
            if (byetype > 0) {  //说明接通
                if (!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)) {
                    Integer time = Integer.parseInt(duration);
                    chatContent = DateUtil.secToTime(time);
                } else {
                    chatContent = "";
                }
            } else {
                chatContent = TextUtils.equals(calltype, "1") ? AppContextWrapper.getAppContextWrapper().getmAppContext().getString(R.string.chat_fail) : AppContextWrapper.getAppContextWrapper().getmAppContext().getString(R.string.chat_no_get);
            }
            return chatContent;
        }

        public int getPhone_icon() {
            int phone_icon;
            if (byetype > 0) {  //接通
                phone_icon = TextUtils.equals(calltype, "1") ? R.drawable.ic_phone_b : R.drawable.ic_phone_a;
            } else {    //未接通
                phone_icon = TextUtils.equals(calltype, "1") ? R.drawable.ic_phone_c : R.drawable.ic_phone_d;
            }
            return phone_icon;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getByetype() {
            return byetype;
        }

        public void setByetype(int byetype) {
            this.byetype = byetype;
        }


        public String getContactType() {
            return contactType;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public String getCalltype() {
            return calltype;
        }

        public void setCalltype(String calltype) {
            this.calltype = calltype;
        }


        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        @Override
        public int getOrder() {
            return 0;
        }
    }

}
