/*
 * Contract for bodies that carry a file: a local path, a remote URL and a numeric file type.
 */
package com.quarinex.kidim.msg.model;

/**
 * 消息内容中带有链接的消息
 */
public interface ChatAttachmentMsg {
    void setWebUrl(String url);
    String getWebUrl();
    String getFilePath();
    int getFileType();	// 文件类型
}
