package com.quarinex.kidim.base.ui.activity;

public class KW2020NoticeMessageListActivity {
}
