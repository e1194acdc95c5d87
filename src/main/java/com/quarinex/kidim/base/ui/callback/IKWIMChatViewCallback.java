package com.quarinex.kidim.base.ui.callback;

public interface IKWIMChatViewCallback<T> {
}
