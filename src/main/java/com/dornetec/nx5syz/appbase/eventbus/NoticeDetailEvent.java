package com.dornetec.nx5syz.appbase.eventbus;

/**
 * bus的事件
 */
public class NoticeDetailEvent {
}
