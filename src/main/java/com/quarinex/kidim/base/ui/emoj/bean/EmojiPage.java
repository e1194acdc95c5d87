package com.quarinex.kidim.base.ui.emoj.bean;

public class EmojiPage {
}
