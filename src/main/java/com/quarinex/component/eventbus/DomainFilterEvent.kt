package com.quarinex.component.eventbus

/**
 * 切换域名事件
 * */
class DomainFilterEvent {
}
