package com.quarinex.kidim.msg.notice;

/** Notice of the fourth template: an order reminder with the same order fields as the third. */
public class NoticeMsgBody4 extends NoticeMsgBody3 {
}
