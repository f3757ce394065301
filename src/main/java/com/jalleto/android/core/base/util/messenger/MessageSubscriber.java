/*
 * Callback that receives the arguments passed to Messenger.sendMessage for a key it has subscribed
 * to.
 */
package com.jalleto.android.core.base.util.messenger;

/**
 * 消息订阅者
 */
public interface MessageSubscriber {
    void receiveMessage(Object... params);
}
