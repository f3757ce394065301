/*
 * Process-wide publish/subscribe registry keyed by string. subscribe and unsubscribe edit a map of
 * subscriber lists under the instance lock, and sendMessage delivers to a key's subscribers on the
 * calling thread.
 */
package com.jalleto.android.core.base.util.messenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的按key发布/订阅消息
 */
public final class Messenger {

    private static final Messenger INSTANCE = new Messenger();

    private final Map<String, List<MessageSubscriber>> subscribers = new HashMap<>();

    private Messenger() {
    }

    public static Messenger getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String key, MessageSubscriber subscriber) {
        List<MessageSubscriber> list = subscribers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(key, list);
        }
        // contains uses equals, so a subscriber added twice under one key still gets each message
        // once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unsubscribe(String key, MessageSubscriber subscriber) {
        List<MessageSubscriber> list = subscribers.get(key);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void sendMessage(String key, Object... params) {
        List<MessageSubscriber> list;
        synchronized (this) {
            // The list is copied under the lock and delivered outside it, so a subscriber may
            // subscribe or unsubscribe while a message is being delivered without a
            // ConcurrentModificationException; such changes apply from the next message.
            list = subscribers.containsKey(key) ? new ArrayList<>(subscribers.get(key)) : new ArrayList<MessageSubscriber>();
        }
        for (MessageSubscriber subscriber : list) {
            subscriber.receiveMessage(params);
        }
    }
}
