package com.quarinex.component.eventbus

/**
 * 显示首页指定tab事件
 * */
class HomeTabEvent(val index: Int){}
