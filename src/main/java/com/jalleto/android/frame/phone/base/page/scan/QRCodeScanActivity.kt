/*
 * Camera scan screen that returns the first non-empty decoded text as the "data" result extra and
 * then closes. startScan asks for the camera permission, then opens this screen with an optional
 * "title" extra. It hands the scanned string to the callback only when the result is RESULT_OK and
 * carries data. The scanner view is resumed and paused together with the activity.
 */
package com.jalleto.android.frame.phone.base.page.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.databinding.ActivityBasePageScanQrBinding
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

/**
 * 二维码扫描页面
 */
class QRCodeScanActivity : AppActivity() {
    private lateinit var binding : ActivityBasePageScanQrBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBasePageScanQrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        val title = intent.getStringExtra("title")
        // With no title extra the navigation bar keeps its existing title.
        if (!TextUtils.isEmpty(title)){
            binding.navBarView.setTitle(title)
        }

        // A null result or null text returns without finishing, so scanning goes on; only
        // non-empty text ends the screen.
        binding.scannerView.setOnScannerCompletionListener { rawResult, parsedResult, barcode ->
            val resultString = rawResult?.text?:return@setOnScannerCompletionListener

            if (!TextUtils.isEmpty(resultString)) {
                // 数据返回
                val data = Intent()
                data.putExtra("data", resultString)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Forwards the bar height supplied by the base class to the navigation bar.
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onResume() {
        super.onResume()
        binding.scannerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.scannerView.onPause()
    }

    companion object{
        /**
         * 快捷打开二维码扫描页面
         * @param exe 执行pages
         * @param title 导航栏标题
         * @param callback 扫描结果执行方法
         */
        fun startScan(exe : IExecuteManager,title : String? = null,callback : (String) -> Unit){
            exe.checkPermission(
                object : OnCheckPermissionListener {
                    override fun permissionGranted() {
                        exe.startActivity(Intent(exe.getActivity() as Context, QRCodeScanActivity::class.java).apply {
                            putExtra("title",title)
                        }){ resultCode, data ->
                            if (resultCode == RESULT_OK && data != null){
                                // A missing extra becomes an empty string, so the callback can
                                // receive "" even after RESULT_OK.
                                val result = data.getStringExtra("data")?:""
                                callback(result)
                            }
                        }
                    }

                    // Denial is silent: no callback and no message.
                    override fun permissionDenied() {
                    }
                },Manifest.permission.CAMERA
            )
        }
    }
}
