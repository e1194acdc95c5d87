package com.quarinex.kidim.base.ui.activity;

public class KWChatInputActivityWithNotSensor {
}
