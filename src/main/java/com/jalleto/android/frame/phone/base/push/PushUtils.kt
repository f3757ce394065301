/*
 * Wraps the Umeng push SDK for the app. initPush sets up the SDK, registers the device, adds the
 * Huawei channel and installs a message handler. That handler plays a sound through
 * ProjectCommonService and returns a notification built by buildNotification. registerUser and
 * unregisterUser bind and unbind a user alias under one fixed alias type, and onAppStart forwards
 * to the agent. Each method fetches the PushAgent singleton anew, so they all act on the agent
 * that initPush configured.
 */
package com.jalleto.android.frame.phone.base.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.IconCompat
import android.os.Build
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.NotificationUtils
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.common.service.ProjectCommonService
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import org.android.agoo.huawei.HuaWeiRegister

/**
 * 推送相关工具类
 */
object PushUtils {
    var TAG = "PushUtils";
    private const val APP_Master_Secret = "YOUR_APP_MASTER_SECRET";//友盟管理后台的AppMasterSecret
    /**
     * Passed as the channel argument to UMConfigure.init.
     */
    private const val CHANNEL_NAME = "jalleto";//默认渠道号
    /**
     * Shared by registerUser and unregisterUser, so a delete targets the same alias type the
     * binding used.
     */
    private const val ALIAS_TYPE = "hf_water";//默认别名类型

    /**
     * 初始化推送
     *
     * @param application
     */
    fun initPush(application: AppApplication, appKey: String, messageSecret: String) {
        //设置LOG开关，默认为false
        UMConfigure.setLogEnabled(true);
        //初始化组件化基础库, 所有友盟业务功能的初始化操作都需要在应用程序的入口处执行(不要在子线程中初始化)
        UMConfigure.init(application, appKey, CHANNEL_NAME, 1, messageSecret)
        //获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(application);
        //Umeng Message 不是默认只显示消息最新一条的，而是如果状态栏没有消息，显示消息。如果状态栏已经有了消息，合并到新消息上面。
        mPushAgent.setDisplayNotificationNumber(0);
        //设置是否响铃，默认为1,开启状态。1为开启响铃，0为关闭响铃
        mPushAgent.setNotificationPlaySound(0);
        //禁止开关所有提示（设置SDK处于免打扰模式。在该模式下，将会默认免打扰到第二天0点。第二天0点后不会生效。）
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        //设置通知的静音时间,假如设置静音时间为10秒，如果此时有两条通知到来，那么在10秒之内，接收到的通知没有声音和震动，只有UI的控制
        //第一次有新消息通知来的时候还是有声音和震动效果的。
        mPushAgent.setMuteDurationSeconds(0);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : UPushRegisterCallback {
            // The device token is only logged here and is not stored anywhere in this object.
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                LogUtils.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken)
            }

            // Registration failure is only logged; nothing retries it.
            override fun onFailure(s: String, s1: String) {
                LogUtils.e(TAG, "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1)
            }
        });
        /** 华为通道需要添加*/
        HuaWeiRegister.register(application);
        /** 自定义通知栏样式*/
        PushAgent.getInstance(application).messageHandler = object : UmengMessageHandler() {
            // Called for each incoming message. The sound is triggered before the notification is
            // built, and a null message, title or content falls back to the default strings below.
            override fun getNotification(context: Context?, msg: UMessage?): Notification {
                //显示系统通知栏
                ProjectCommonService.toastMusicGD()
                // Builds from the application context rather than the context passed in.
                return buildNotification(
                    application.applicationContext,
                    msg?.title ?: "您有一条新的消息",
                    msg?.content ?: "维抢修工单"
                )
            }
        }
    }

    /**
     * 推送通知栏
     */
    internal fun buildNotification(context: Context, title: String, content: String): Notification {
        // The channel is keyed by the package name and named after the app at high importance. Its
        // type is nullable, and when it is null the apply block is skipped and the builder gets a
        // null channel.
        val channel: NotificationChannel? = NotificationUtils.createOrFindChannel(
            context, context.packageName,
            AppUtils.getAppName(context), NotificationManager.IMPORTANCE_HIGH
        );
        channel?.apply {
            // NotificationChannel settings exist only from Android O, so vibration, lights and
            // sound are turned off on the channel only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enableVibration(false)
                enableLights(false)
                setSound(null, null)
            }
        }
        val builder = NotificationUtils.getNotificationBuilder(context, channel);
        // From Android N the app's launcher icon is turned into a bitmap and used as the small
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //获取app默认icon
            val drawable = AppUtils.getAppIcon(context);
            //Drawable 转 Bitmap
            val bitmap: Bitmap
            // A BitmapDrawable already holds a bitmap, so it is reused without drawing.
            if (drawable is BitmapDrawable) {
                val bitmapDrawable = drawable
                bitmap = bitmapDrawable.bitmap
            } else {
                // Other drawables are drawn into a new bitmap at their intrinsic size. A drawable
                // that is not opaque gets ARGB_8888 to keep transparency, and an opaque one gets
                // RGB_565, which uses half the memory per pixel.
                val w = drawable.intrinsicWidth
                val h = drawable.intrinsicHeight
                val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
                else Bitmap.Config.RGB_565
                bitmap = Bitmap.createBitmap(w, h, config)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, w, h)
                drawable.draw(canvas) //Drawable 转 Bitmap 结束
            }
            //android 7 以上使用应用图标作为小图标
            builder
                .setSmallIcon(IconCompat.createWithBitmap(bitmap))
                .setContentTitle(title)//标题
                .setContentText(content)//内容
                .setOnlyAlertOnce(true) //同一通知只提示一次
                .setVisibility(Notification.VISIBILITY_SECRET) //设置通知的可见性
                .setWhen(System.currentTimeMillis()); //通知时间
        } else {
            // This branch covers versions below Android N and sets no visibility. Of the two
            // setContentTitle calls, the later one with the title is the value that takes effect.
            builder
                .setContentTitle(AppUtils.getAppName(context))//标题默认为app名称
                .setContentTitle(title)//标题
                .setContentText(content)//内容
                .setOnlyAlertOnce(true) //同一通知只提示一次
                .setWhen(System.currentTimeMillis()); //通知时间
        }
        return builder.build();
    }

    /**
     * Forwards to PushAgent.onAppStart.
     */
    fun onAppStart(context: Context) {
        val mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
    }

    /**
     * 绑定别名，绑定别名之后就可以单独发送消息给这个用户
     *
     * @param username
     */
    fun registerUser(context: Context, username: String) {
        val mPushAgent = PushAgent.getInstance(context);
        // Binds the username as an alias under ALIAS_TYPE, so messages can be sent to that user
        // alone. The result is only logged.
        mPushAgent.setAlias(username, ALIAS_TYPE) { isSuccess, message ->
            LogUtils.i(
                TAG,
                "绑定账号：-------->  $isSuccess,$message"
            )
        };
    }

    /**
     * 解绑别名
     *
     * @param username
     */
    fun unregisterUser(context: Context, username: String) {
        val mPushAgent = PushAgent.getInstance(context);
        // Removes the alias bound by registerUser. Success or failure is only logged.
        mPushAgent.deleteAlias(username, ALIAS_TYPE) { isSuccess, message ->
            LogUtils.i(
                TAG,
                "解绑账号：-------->  $isSuccess,$message"
            )
        };
    }

}
