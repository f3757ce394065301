/*
 * Shows the string from the QR_CODE_CONTENT extra as a QR code, closing at once when that extra is
 * null or empty. The bitmap is built in the DoInBackground callback given to
 * ThreadRunUtils.doInThread. Its size is the imgShow width, and the ic_start mipmap is embedded as
 * a logo when it loads as a BitmapDrawable; otherwise a plain code is drawn. If imgShow has no
 * measured size yet in onCreate, generation waits for a global layout pass that gives it one. The
 * OK callback puts the bitmap in imgShow, and the error callback only logs.
 */
package com.jalleto.android.frame.phone.base.setting

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.scan.QRCodeUtils
import com.jalleto.android.frame.device.GApplicationInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo

/**
 * 服务器设置二维码展示页面
 */
class ServerQRCodeActivity : AppActivity() {
    companion object {
        /** 内容 String */
        const val QR_CODE_CONTENT = "content"

        /**
         * Log tag for both error callbacks in onCreate.
         */
        internal const val TAG = "ServerQRCodeActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_setting_qr_code)

        findViewById<TopLayout>(R.id.topLayout).setLeftMenu(
            TopMenuInfo(
                R.drawable.selector_base_top_back,
                View.OnClickListener { finish() })
        )

        val stringExtra = intent.getStringExtra(QR_CODE_CONTENT)
        // TextUtils.isEmpty is true for null as well as "", so a missing extra also closes the
        // page.
        if (TextUtils.isEmpty(stringExtra)) {
            finish()
            // finish() does not end onCreate, so the return keeps the rest of the setup from
            // running.
            return
        }

        val view = findViewById<ImageView>(R.id.imgShow)
        // Generation is deferred only when both measured sizes are 0; any nonzero size takes the
        // else branch and starts at once.
        if (view.measuredWidth == 0 && view.measuredHeight == 0) {
            // 等待控件测量完成后再按控件宽度生成二维码
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    // Global layout can fire many times; the listener stays until a pass gives the
                    // view a nonzero size, then removes itself so the code is built only once.
                    if (view.measuredWidth > 0 || view.measuredHeight > 0) {

                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Bitmap>() {
                            override fun doInBackground(vararg params: Void?): Bitmap {

                                // The logo is looked up by name and resource type through AppUtils
                                // instead of by R id.
                                val drawable = mContext.resources.getDrawable(
                                    AppUtils.getResourcesIdByName(
                                        mContext,
                                        "ic_start",
                                        "mipmap"
                                    )
                                )
                                // Only a BitmapDrawable yields a Bitmap; any other drawable type
                                // gives null and falls back to a code without a logo.
                                val logo = if (drawable is BitmapDrawable)
                                    drawable.bitmap
                                else
                                    null

                                if (logo == null) {
                                    // The size argument is imgShow's current width in pixels,
                                    // looked up again with findViewById.
                                    return (QRCodeUtils.createQRCode(
                                        stringExtra,
                                        findViewById<ImageView>(R.id.imgShow).width
                                    ))
                                } else {
                                    return (QRCodeUtils.createQRCodeWithLogo(
                                        stringExtra, findViewById<ImageView>(R.id.imgShow).width, logo
                                    ))

                                }
                            }
                        },
                            object : ThreadRunUtils.OnResultOK<Bitmap> {
                                override fun onResultOK(result: Bitmap?) {
                                    // result is nullable and is passed to setImageBitmap as it is.
                                    findViewById<ImageView>(R.id.imgShow).setImageBitmap(result)
                                }
                            },
                            object : ThreadRunUtils.OnResultError {
                                override fun onResultError(exception: Exception) {
                                    // Failures are only logged; nothing is shown to the user and
                                    // the page stays open.
                                    LogUtils.e(TAG, exception.message, exception)
                                }
                            }
                        )

                    }
                }
            })
        } else {
            // Same generation as the deferred branch, run at once because imgShow already has a
            // measured size.
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Bitmap>() {
                override fun doInBackground(vararg params: Void?): Bitmap {

                    val drawable = mContext.resources.getDrawable(
                        AppUtils.getResourcesIdByName(
                            mContext,
                            "ic_start",
                            "mipmap"
                        )
                    )
                    val logo = if (drawable is BitmapDrawable)
                        drawable.bitmap
                    else
                        null

                    if (logo == null) {
                        return (QRCodeUtils.createQRCode(
                            stringExtra,
                            findViewById<ImageView>(R.id.imgShow).width
                        ))
                    } else {
                        return (QRCodeUtils.createQRCodeWithLogo(
                            stringExtra, findViewById<ImageView>(R.id.imgShow).width, logo
                        ))

                    }
                }
            },
                object : ThreadRunUtils.OnResultOK<Bitmap> {
                    override fun onResultOK(result: Bitmap?) {
                        findViewById<ImageView>(R.id.imgShow).setImageBitmap(result)
                    }
                },
                object : ThreadRunUtils.OnResultError {
                    override fun onResultError(exception: Exception) {
                        LogUtils.e(TAG, exception.message, exception)
                    }
                }
            )
        }
    }

    /**
     * 沉浸式状态初始化 用于调整布局
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // The cast requires viewImmersion to sit in a RelativeLayout; the params are assigned back
        // so the new height is applied.
        val layoutParams1 = findViewById<View>(R.id.viewImmersion).layoutParams as RelativeLayout.LayoutParams
        layoutParams1.height = barHeight
        findViewById<View>(R.id.viewImmersion).layoutParams = layoutParams1
    }

    /**
     * 是否需要适配Android5.0以上 以及 MIUI、Flyme的沉浸式状态栏
     */
    override fun isImmersionLayout(): Boolean {
        // Always true, so this page opts into the immersive status bar layout.
        return true
    }

    /**
     * 版本更新处理，此页面直接返回true
     */
    override fun onNewVersionProcess(applicationInfo: GApplicationInfo?): Boolean {
        // true for any applicationInfo, null included; AppActivity decides what that return means.
        return true
    }
}
