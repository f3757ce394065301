/*
 * Scans a QR code with the layout's ScannerView and hands its text back to the caller under
 * QR_SCAN_RESULT with RESULT_OK. An optional "title" string extra replaces the top bar title.
 * onResume and onPause are forwarded to the scanner, and this activity is set as its completion
 * listener in onCreate and cleared in onDestroy. A scan with null or empty text is ignored, and
 * leaving with back finishes without setting any result.
 */
package com.jalleto.android.frame.phone.base.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.jalleto.android.core.scan.OnScannerCompletionListener
import com.jalleto.android.core.scan.ScannerView
import com.jalleto.android.frame.device.GApplicationInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult

/**
 * 服务器设置二维码扫描页面
 */
class ServerQRScanActivity : AppActivity(), OnScannerCompletionListener {
    companion object {
        /** 内容 String*/
        const val QR_SCAN_RESULT = "result"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_setting_qr_scan)

        // The title changes only when the extras hold a non-null "title" string; otherwise the
        // layout's title stays.
        intent?.extras?.getString("title")?.let {
            findViewById<TopLayout>(R.id.topLayout).title = it
        }

        findViewById<TopLayout>(R.id.topLayout).setLeftMenu(
            TopMenuInfo(
                R.drawable.selector_base_top_back,
                View.OnClickListener { finish() })
        )

        findViewById<ScannerView>(R.id.scannerView).setDrawText(
            getString(R.string.base_setting_server_scanner_view_hint),
            true
        )
        findViewById<ScannerView>(R.id.scannerView).setOnScannerCompletionListener(this)

    }

    override fun onResume() {
        super.onResume()
        // Forwarded so the scanner follows the activity's resume and pause.
        findViewById<ScannerView>(R.id.scannerView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ScannerView>(R.id.scannerView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the scanner's reference to this activity as its listener.
        findViewById<ScannerView>(R.id.scannerView).setOnScannerCompletionListener(null)
    }

    /**
     * 沉浸式状态初始化 用于调整布局
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        val layoutParams1 = findViewById<View>(R.id.viewImmersion).layoutParams as RelativeLayout.LayoutParams
        layoutParams1.height = barHeight
        findViewById<View>(R.id.viewImmersion).layoutParams = layoutParams1
    }

    /**
     * 二维码扫描完成结果回调
     * @param rawResult 结果[com.google.zxing.Result]
     * @param parsedResult 扩展结果[ParsedResult]
     * @param barcode 二维码图片
     */
    override fun onScannerCompletion(
        rawResult: Result?,
        parsedResult: ParsedResult?,
        barcode: Bitmap?
    ) {
        // Only the raw text is used; parsedResult and barcode are ignored, and a null or empty
        // text returns without finishing.
        val result = rawResult?.text
        if (!TextUtils.isEmpty(result)) {
            val intent = Intent()
            intent.putExtra(QR_SCAN_RESULT, result)
            // For example, a scan of "abc" returns RESULT_OK with extra result = "abc".
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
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
        // true for any applicationInfo, null included.
        return true
    }
}
