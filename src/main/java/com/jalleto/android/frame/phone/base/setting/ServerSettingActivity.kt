/*
 * Lets the user view and edit groups of server settings, save them, show them as a QR code, or
 * replace them by scanning one. BaseRequestOld supplies the groups, and the screen keeps them in
 * configList. initServerLayout turns configList into a title and a column of input rows for each
 * group. Typing into an input writes straight back into its item, so saving and the QR export both
 * read the edited list. After a scan the list is reloaded from the scanned JSON and the rows are
 * rebuilt. A rebuild waits until layoutShow has a measured size.
 */
package com.jalleto.android.frame.phone.base.setting

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.device.GApplicationInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo
import com.jalleto.android.frame.phone.base.utils.GsonUtils
import com.jalleto.android.frame.phone.base.view.BaseValueLayout
import com.jalleto.android.frame.phone.base.view.CommitLayout
import com.jalleto.android.frame.phone.base.view.InputTextLayout
import com.jalleto.android.frame.phone.base.view.OnTextChangedListener
import com.jalleto.android.frame.phone.base.view.TitleLayout
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

class ServerSettingActivity : AppActivity() {
    /**
     * The one list shared by rendering, saving and QR export. Edits change its items in place
     * rather than replacing the list.
     */
    private val configList = ArrayList<ServerConfigInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_setting_server)

        findViewById<TopLayout>(R.id.topLayout).setLeftMenu(TopMenuInfo(R.drawable.selector_base_top_back) {
            finish()
        })
        findViewById<TopLayout>(R.id.topLayout).setRightMenu(
            arrayListOf(
                TopMenuInfo(R.drawable.selector_base_setting_top_qr) {
                    gotoScan()
                }
            )
        )
        // Passing null asks BaseRequestOld for the list without scanned JSON. configList must be
        // filled here, before initServerLayout reads it.
        initConfigData(null)
        val layout = findViewById<LinearLayout>(R.id.layoutShow)
        // In onCreate the container usually has no size yet, because no layout pass has run. The
        // rebuild then waits for a global layout pass that reports a non-zero size, and the
        // listener removes itself so it runs only once.
        if (layout.measuredWidth == 0 && layout.measuredHeight == 0) {
            layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layout.measuredWidth > 0 || layout.measuredHeight > 0) {
                        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        initServerLayout()
                    }
                }
            })
        } else {
            initServerLayout()
        }
        findViewById<CommitLayout>(R.id.btnSave).setOnClickListener {
            // 保存本地
            clickSave()
        }
        findViewById<CommitLayout>(R.id.btnQRCode).setOnClickListener {
            // 二维码
            clickQRCode()
        }
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // The cast requires viewImmersion's parent to be a RelativeLayout. Setting its height to
        // the bar height pushes the content below the status bar.
        val layoutParams = findViewById<View>(R.id.viewImmersion).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = barHeight
        findViewById<View>(R.id.viewImmersion).layoutParams = layoutParams
    }

    override fun isImmersionLayout(): Boolean {
        return true
    }

    override fun onNewVersionProcess(applicationInfo: GApplicationInfo): Boolean {
        return true
    }

    /**
     * The list is parsed before clear runs. If parsing throws, for example on bad scanned JSON,
     * configList keeps its old contents.
     */
    private fun initConfigData(json: String?) {
        val parsed = BaseRequestOld.getServerConfigList(json)
        configList.clear()
        configList.addAll(parsed)
    }

    fun initServerLayout() {
        val layoutShow = findViewById<LinearLayout>(R.id.layoutShow)
        // Clearing first means a rebuild after a scan replaces the rows instead of adding a second
        // set.
        layoutShow.removeAllViews()
        val inputList = ArrayList<BaseValueLayout>()
        // Each group adds a title, a separator1, its items with a separator2 only between them,
        // and a closing separator1. A group of three items therefore adds title, sep1, input,
        // sep2, input, sep2, input, sep1, which is eight views.
        configList.forEach { configInfo ->
            layoutShow.addView(TitleLayout(mContext).apply {
                alias = configInfo.alias
            })
            layoutShow.addView(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.view_base_setting_server_separator1, null)
            )
            configInfo.list?.forEachIndexed { index, serverItemInfo ->
                if (index != 0) {
                    layoutShow.addView(
                        LayoutInflater.from(mContext)
                            .inflate(R.layout.view_base_setting_server_separator2, null)
                    )
                }
                layoutShow.addView(InputTextLayout(mContext).apply {
                    // Every item must have a non-null name, or this throws NullPointerException.
                    alias = serverItemInfo.name!!
                    setValue(serverItemInfo.value)
                }.also {
                    inputList.add(it)
                    // The listener copies each text change into the item, so the model is always
                    // current and no read-back is needed on save.
                    it.setOnTextChangedListener(object : OnTextChangedListener {
                        override fun textChanged(value: CharSequence?) {
                            serverItemInfo.value = value.toString()
                        }
                    })
                })
            }
            layoutShow.addView(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.view_base_setting_server_separator1, null)
            )
        }
        // With no input rows there is no first row to watch, so the method stops here.
        if (inputList.isEmpty()) {
            return
        }
        val inputTextLayout = inputList[0]
        if (inputTextLayout.measuredWidth == 0 && inputTextLayout.measuredHeight == 0) {
            inputTextLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (inputTextLayout.measuredWidth > 0 || inputTextLayout.measuredHeight > 0) {
                        inputTextLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * 保存
     */
    private fun clickSave() {
        // Stores configList as it stands, including edits typed since loading, then closes the
        // screen.
        BaseRequestOld.saveServerConfigList(configList)
        ToastUtils.showShortToast(mContext, R.string.base_setting_server_save_success)
        finish()
    }

    /**
     * 二维码
     */
    private fun clickQRCode() {
        startActivity(Intent(mContext, ServerQRCodeActivity::class.java).apply {
            // The whole list goes to the QR screen as JSON under the "content" key.
            putExtra("content", GsonUtils.toJson(configList))
        })
    }

    private fun gotoScan() {
        // The scanner opens only after the camera permission is granted. On denial nothing happens
        // and the current settings stay.
        checkPermission(object: OnCheckPermissionListener {
            override fun permissionGranted() {
                //有权限
                startActivityForResult(Intent(mContext, ServerQRScanActivity::class.java), 17)
            }
            override fun permissionDenied() {
                //没有权限
            }
        }, Manifest.permission.CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 17, the code the scanner was started with, are
        // handled. A missing "result" extra is ignored silently.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            val json = data?.getStringExtra("result")
            json?:return
            // On a parse failure an error toast is shown and both the list and the rows stay as
            // they were, because initConfigData clears nothing until parsing succeeds.
            try {
                initConfigData(json)
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, R.string.base_setting_server_scan_error)
                return
            }
            val layout = findViewById<LinearLayout>(R.id.layoutShow)
            // Uses the same deferred rebuild as onCreate. On return from the scanner the container
            // is normally already measured, so it is rebuilt at once.
            if (layout.measuredWidth == 0 && layout.measuredHeight == 0) {
                layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (layout.measuredWidth > 0 || layout.measuredHeight > 0) {
                            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            initServerLayout()
                        }
                    }
                })
            } else {
                initServerLayout()
            }
        }
    }
}
