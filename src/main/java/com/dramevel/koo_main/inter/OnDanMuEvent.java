/*
 * One-method listener that receives a single ChatWebModle per call.
 */
package com.dramevel.koo_main.inter;

import com.dramevel.chat.modle.ChatWebModle;

/**
 * 回放聊天消息需要以弹幕显示时回调
 */
public interface OnDanMuEvent {
    void onChatShow(ChatWebModle chatWebModle);
}
