/*
 * Keeps the MQTT client in use by checking it on every tick. When it is connected, the timer
 * subscribes again to the user's own topic and the shared water topic; otherwise it tries to
 * connect with the stored options. Any failure, including a missing client, is printed and
 * swallowed, so the next tick simply tries again.
 */
package com.jalleto.android.frame.phone.common.service;

import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.mqtt.bean.MessageUtil;
import com.jalleto.android.core.service.SubWorkTimer;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqReconnectTimer extends SubWorkTimer {

    private MqttClient client;
    private MqttConnectOptions options;
    private UserInfo userInfo;
    private long startInterval;
    private long timeInterval;

    public MqReconnectTimer(MqttClient mqttClient, MqttConnectOptions mqttOptions, long startInterval, long timeInterval,
                            UserInfo userInfo) {
        super();
        this.client = mqttClient;
        this.options = mqttOptions;
        this.startInterval = startInterval;
        this.timeInterval = timeInterval;
        this.userInfo = userInfo;
    }

    @Override
    public Object doInBackground() {
        try {
            // The subscriptions are repeated on every connected tick, so the topics are restored
            // after a reconnect without a separate hook.
            if (client.isConnected()) {
                String topic = MessageUtil.getMsUserTopic(userInfo.getUsername());
                client.subscribe(topic);
                // 订阅 water 公共 topic
                client.subscribe(MessageUtil.getCommonTopic("water"));
                LogUtils.d(MqReconnectTimer.class.getName(), "mqtt has connected");
            } else {
                LogUtils.d(MqReconnectTimer.class.getName(), "mqtt is reconnecting");
                // connect blocks this worker thread until it succeeds or fails; the subscriptions
                // happen only on a later tick, once isConnected returns true.
                client.connect(options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getStartInterval() {
        return startInterval;
    }

    @Override
    public long getTimeInterval() {
        return timeInterval;
    }
}
