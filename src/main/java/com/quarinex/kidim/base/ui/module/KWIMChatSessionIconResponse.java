package com.quarinex.kidim.base.ui.module;

public class KWIMChatSessionIconResponse {
}
