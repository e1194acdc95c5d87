/*
 * Base for chat messages that hand display text, the send payload and persistence to the body
 * returned by getChatMsgBody.
 */
package com.quarinex.kidim.msg.model;

public abstract class AbstractChatMsg implements MsgPersistent {

  public ChatMsgBody chatMsgBody = null;

  /**
   * Every delegating method calls this each time it runs, so a null body makes them throw
   * NullPointerException.
   */
  public abstract ChatMsgBody getChatMsgBody();

  public String getShowContent() {
    return this.getChatMsgBody().getShowContent();
  }

  public String buildSendContent() {
    return this.getChatMsgBody().buildSendContent();
  }

  // 用于持久化的实现
  public Object persistent() {
    return this.getChatMsgBody().persistent();
  }

  public void dePersistent(String info) {
    this.getChatMsgBody().dePersistent(info);
  }

}
