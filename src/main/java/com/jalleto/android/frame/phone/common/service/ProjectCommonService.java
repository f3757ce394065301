/*
 * Runs as a bound background service that owns the MQTT client and three periodic timers: GPS
 * upload, login heartbeat and MQTT reconnect. onCreate builds the client and its options, and
 * initTimerList hands them to the reconnect timer and creates the GPS and heartbeat timers.
 * Incoming MQTT messages are filtered by role and recipient, parsed into an order id, a type and
 * optional content, stored in lastMessage and lastOrderContent, and handed to the main thread.
 * There sendNotification starts vibration and ringtone, posts a system notification that opens the
 * order screen and calls the order and refresh listeners. onDestroy disconnects and closes the
 * client.
 */
package com.jalleto.android.frame.phone.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.mqtt.bean.MqttResultInfo;
import com.jalleto.android.core.service.ITimer;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.core.service.WorkTimerService;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.common.bean.MqttMessageInfo;
import com.jalleto.android.frame.phone.common.dao.ICommonDao;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ProjectCommonService extends WorkTimerService {

    /**
     * Also used as the notification channel name on Android O and later.
     */
    public static final String TAG = ProjectCommonService.class.getName();
    private MqReconnectTimer mqReconnectTimer;
    private HeartBeatTimer heartBeatTimer;
    private GpsUploadTimer gpsUploadTimer;
    private MqRefreshListener mqRefreshListener;
    private UserKickListener userKickListener;

    private MqttConnectOptions options;
    private MqttClient client;

    /**
     * Static so that the static toastMusicGD and cancelVibrator share one vibrator and one
     * ringtone across calls; each new alert stops the previous one first.
     */
    private static Vibrator vibrator;
    private static Ringtone ringtone;
    private static MediaPlayer mMediaPlayer;
    private IOrderFreshListener mOrderFreshListener = null;

    /**
     * Written by the MQTT callback thread and read on the main thread by sendNotification; each
     * message overwrites both fields, so a notification that is handled late shows whichever
     * message arrived last.
     */
    private String lastOrderContent = "";
    private MqttMessageInfo lastMessage = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the client and options that initTimerList later passes on; if no user is logged
        // in, both stay null.
        initMqttClient();
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new WorkBinder that wraps this service.
        return new WorkBinder(this);
    }

    /**
     * Bound to the main looper so that notification work started from the MQTT callback thread
     * runs on the UI thread; what == 1 is the only message it acts on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendNotification();
                    break;
                default:
                    break;
            }
        }
    };

    // 通知声音
    private final Handler notifyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts vibration and ringtone through toastMusicGD.
            switch (msg.what) {
                case 1:
                    notifyHandler.obtainMessage().what = 1;
                    toastMusicGD();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (client != null) {
                // Disconnects only when connected, then closes the client to release it; any
                // MqttException is printed and shutdown carries on.
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a pending or running alert: it drops a queued message 1 so a cancelled alert does not
     * start afterwards, stops the vibrator and ringtone, and stops the media player if it is
     * playing.
     */
    public void cancelMusicGD() {
        notifyHandler.removeMessages(1);
        cancelVibrator();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    private void initMqttClient() {
        UserInfo userInfo = UserConfig.INSTANCE.getUser();
        if (userInfo == null) return;
        try {
            String serverUri = BaseRequestOld.Companion.getServerConfig("mqtt").getUrl("");
            // The username also serves as the MQTT client id, and MemoryPersistence keeps
            // in-flight message state in memory only.
            client = new MqttClient(serverUri, userInfo.getUsername(), new MemoryPersistence());
            options = new MqttConnectOptions();

            // With clean session off, the broker keeps this client id's subscriptions and queued
            // messages while the client is offline. The timeouts are in seconds: 10 to connect and
            // 20 between keep-alive pings.
            options.setCleanSession(false);
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);

            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Only logs; reconnecting is left to MqReconnectTimer, which calls connect on
                    // its next tick while isConnected is false.
                    cause.printStackTrace();
                    LogUtils.d("mqtt: connectionLost error");
                }

                @Override
                public void messageArrived(String topic, MqttMessage respMessage) throws Exception {
                    UserInfo user = UserConfig.INSTANCE.getUser();
                    if (user != null) {
                        String oldRole = user.getOldRole();
                        // Only users whose oldRole contains one of these five keywords get order
                        // alerts; other users' messages are ignored and not logged.
                        if (oldRole != null &&
                                (oldRole.contains("维抢修") || oldRole.contains("值班") || oldRole.contains("派单") || oldRole.contains("维修") || oldRole.contains("抢单"))) {
                            String message = respMessage.toString();
                            Gson gson = new GsonBuilder().create();
                            // The payload is parsed as JSON into MqttResultInfo; a malformed
                            // payload makes Gson throw from here.
                            MqttResultInfo mqttResultInfo = gson.fromJson(message, MqttResultInfo.class);
                            String receiveUser = mqttResultInfo.getReceiveUser();
                            // Only messages addressed to this username go further; messages for
                            // other users that pass the role filter are only written to the daily
                            // log.
                            if (receiveUser != null && receiveUser.equals(user.getUsername())) {
                                writeLog("[当前账号]：" + message);
                                String sendMessage = mqttResultInfo.getSendMessage();
                                if (sendMessage == null) return;
                                // Two-part form: for example, "gongdan(123);content(Pipe burst)"
                                // gives order id 123, type work_order and content "Pipe burst".
                                // Java's split drops trailing empty parts, so "gongdan(123);" has
                                // length 1 and takes the single-part branch.
                                String[] split = sendMessage.split(";");
                                if (split.length == 2) {
                                    String orderPart = split[0];
                                    String contentPart = split[1];
                                    int start = orderPart.indexOf("(");
                                    int end = orderPart.indexOf(")");
                                    // Needs an opening parenthesis followed by a closing one;
                                    // otherwise the message is dropped without a notification.
                                    if (start < 0 || end < start) return;
                                    String order_id = orderPart.substring(start + 1, end);
                                    MqttMessageInfo info = null;
                                    // The prefix picks the type: gongdan and xunjian map to
                                    // work_order, and qiangdan maps to qiangdan; any other prefix
                                    // leaves info null, and no notification is sent.
                                    if (orderPart.startsWith("gongdan") || sendMessage.startsWith("xunjian")) {
                                        info = new MqttMessageInfo(AppUtils.getUUid(), message, userInfo.getUsername(), order_id, "work_order");
                                    } else if (orderPart.startsWith("qiangdan")) {
                                        info = new MqttMessageInfo(AppUtils.getUUid(), message, userInfo.getUsername(), order_id, "qiangdan");
                                    }
                                    // Content text is taken only from a part that begins with
                                    // content and holds a parenthesised value; otherwise it is
                                    // cleared so that old content is not shown again.
                                    if (contentPart.startsWith("content") && contentPart.indexOf(")") > contentPart.indexOf("(")) {
                                        lastOrderContent = contentPart.substring(contentPart.indexOf("(") + 1, contentPart.indexOf(")"));
                                    } else {
                                        lastOrderContent = "";
                                    }
                                    if (info != null) {
                                        lastMessage = info;
                                        // Hands off to the main thread; sendNotification reads
                                        // lastMessage and lastOrderContent when the message is
                                        // handled.
                                        mHandler.sendEmptyMessage(1);
                                    }
                                } else {
                                    // Single-part form: for example, "qiangdan(456)" gives order
                                    // id 456 and type qiangdan with empty content. With three or
                                    // more parts, the first parenthesised value in the whole
                                    // string is used.
                                    int start = sendMessage.indexOf("(");
                                    int end = sendMessage.indexOf(")");
                                    if (start < 0 || end < start) return;
                                    String order_id = sendMessage.substring(start + 1, end);
                                    MqttMessageInfo info = null;
                                    if (sendMessage.startsWith("gongdan") || sendMessage.startsWith("xunjian")) {
                                        info = new MqttMessageInfo(AppUtils.getUUid(), message, userInfo.getUsername(), order_id, "work_order");
                                    } else if (sendMessage.startsWith("qiangdan")) {
                                        info = new MqttMessageInfo(AppUtils.getUUid(), message, userInfo.getUsername(), order_id, "qiangdan");
                                    }
                                    if (info != null) {
                                        lastMessage = info;
                                        lastOrderContent = "";
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            } else {
                                writeLog("[非当前账号]：" + message);
                            }
                        }
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    LogUtils.d("mqtt: deliveryComplete " + token.isComplete());
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示震动+铃声
     */
    public static void toastMusicGD() {
        try {
            // Stops any earlier alert first, so a new alert replaces an earlier one instead of
            // overlapping it.
            cancelVibrator();
            vibrator = (Vibrator) AppData.getContext().getSystemService(Service.VIBRATOR_SERVICE);
            // The pattern starts with a wait and then alternates: 500 off, 3000 on, 1000 off, 3000
            // on, 1000 off, 3000 on, 11500 ms in total; repeat index -1 plays it once.
            long[] pattern = new long[]{500, 3000, 1000, 3000, 1000, 3000};
            vibrator.vibrate(pattern, -1);

            // Uses the device's default ringtone rather than the notification sound; any exception
            // is printed and ends the alert setup at the step that failed.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(AppData.getContext().getApplicationContext(), notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is set to null after it is stopped, so repeated calls do nothing.
     */
    private static void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void sendNotification() {
        // There is nothing to show until the MQTT callback has stored a message.
        if (lastMessage == null) return;
        Message msg = new Message();
        msg.what = 1;
        // Sound and vibration are started through notifyHandler, separately from the notification
        // built below.
        notifyHandler.sendMessage(msg);
        AppApplication application = (AppApplication) getApplication();
        Intent intent = new Intent(mContext, application.getOrderActivity());
        // The order screen receives the message type, work_order or qiangdan, as orderType.
        intent.putExtra("orderType", lastMessage.getType());
        intent.putExtra("pushWorker", lastMessage.getValidChar());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The millisecond clock cast to int gives each PendingIntent its own request code, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        int code = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext)
                .setAutoCancel(true)// 点击通知后通知自动消失
                .setContentTitle("您有一条新的消息：")
                .setContentText(lastOrderContent)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.app_desktop)
                .setWhen(System.currentTimeMillis());

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification needs a channel; the package name is its id,
            // and creating a channel that already exists changes nothing.
            NotificationChannel channel = new NotificationChannel(mContext.getPackageName(), TAG, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(mContext.getPackageName());
        }
        Notification notification;
        // build() is available from Jelly Bean on; older versions fall back to getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // The fixed id 0 means each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notification);

        // 工单管理更新最新订单
        if (mOrderFreshListener != null) {
            mOrderFreshListener.freshOrder();
        }
        // 通知订阅了mqtt的界面刷新
        if (mqReconnectTimer != null && mqRefreshListener != null) {
            mqRefreshListener.refreshMqttMessage();
        }
    }

    @Override
    public List<ITimer> initTimerList() {
        AppApplication appApplication = (AppApplication) getApplication();
        List<ITimer> timerList = new ArrayList<>();
        // Start and period values: GPS 2000 and 10000, heartbeat 3000 and 600000 (1000 * 60 * 10),
        // MQTT reconnect 2000 and 5000.
        gpsUploadTimer = new GpsUploadTimer(mContext, 2000, 10000,
                appApplication.getModelConfigObject(ICommonRequest.class),
                appApplication.getModelConfigObject(ICommonDao.class), UserConfig.INSTANCE.getUser());
        heartBeatTimer = new HeartBeatTimer(mContext, 3000, 1000 * 60 * 10,
                appApplication.getModelConfigObject(ICustomLoginRequest.class));
        // Copies the listener set so far; setUserKickListener passes on later changes, so either
        // call order reaches the heartbeat timer.
        heartBeatTimer.setUserKickListener(userKickListener);

        UserInfo userInfo = UserConfig.INSTANCE.getUser();
        // Receives whatever client and options initMqttClient produced; they are null if it has
        // not built them, for example when no user was logged in.
        mqReconnectTimer = new MqReconnectTimer(client, options, 2000, 5000, userInfo);

        timerList.add(gpsUploadTimer);
        timerList.add(heartBeatTimer);
        timerList.add(mqReconnectTimer);
        return timerList;
    }

    public UserKickListener getUserKickListener() {
        return userKickListener;
    }

    public void setUserKickListener(UserKickListener userKickListener) {
        this.userKickListener = userKickListener;
        if (heartBeatTimer != null) {
            heartBeatTimer.setUserKickListener(userKickListener);
        }
    }

    public void setMqRefreshListener(MqRefreshListener mqRefreshListener) {
        this.mqRefreshListener = mqRefreshListener;
    }

    public interface UserKickListener {
        void kickUser();
    }

    public interface MqRefreshListener {
        void refreshMqttMessage();
    }

    public void setmOrderFreshListener(IOrderFreshListener orderFreshListener) {
        this.mOrderFreshListener = orderFreshListener;
    }

    private void writeLog(String message) {
        // Posted to the main looper. Each day gets its own mqtt_yyyy-MM-dd.txt file, and each
        // entry is appended as a receipt-time line, the indented message and a blank line.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                File appLogFolder = AppPath.getAppLogFolder(mContext);
                // Creates the log folder on first use so the append below has a directory to write
                // into.
                if (!appLogFolder.exists()) {
                    FileUtils.createOrExistsDir(appLogFolder);
                }
                File logFile = new File(appLogFolder, "mqtt_" + DateUtils.getStringByFormat("yyyy-MM-dd") + ".txt");
                String logMsg = "收到推送时间：" + DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss") + "\n";
                logMsg += "  " + message;
                logMsg += "\n\n";
                FileUtils.writeFileFromString(logFile, logMsg, true);
            }
        });
    }
}
