package com.quarinex.kidim.msg.notice;

public class NoticeNotSupportMsgBody {
}
