package com.quarinex.kidim.base.ui.view;

public class KWImAIInputBar {
}
