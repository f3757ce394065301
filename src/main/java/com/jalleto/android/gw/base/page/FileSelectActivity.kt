/*
 * Lets the user pick up to a capped number of files from switchable pages and returns their paths
 * to the caller. onCreate reads the cap and starting page from the launching intent, builds one
 * fragment per title type, and wires a drop-down that swaps pages and the title text. Pages call
 * selectOrCancelFile, which edits selectFileList and then calls calculateAndRefreshShow to redraw
 * the total size and the confirm button. Confirm returns the list under "data"; back cancels,
 * except that on the storage page it first steps up a folder while it can.
 */
package com.jalleto.android.gw.base.page

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ActivityBasePageFileSelectBinding
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.fragment.FragmentManager
import java.io.File
import java.text.DecimalFormat

class FileSelectActivity : BaseActivity() {


    companion object {

        const val DEFAULT_MAX_SIZE = 9
    }

    lateinit var binding: ActivityBasePageFileSelectBinding
    lateinit var fragmentManager: FragmentManager

    /**
     * Set from the "maxSize" extra in onCreate; an absent, zero or negative value falls back to
     * DEFAULT_MAX_SIZE, so the cap is always at least 1.
     */
    private var maxSize = DEFAULT_MAX_SIZE   //允许最多选择的文件数量

    private val titleTypeList = arrayListOf(TitleType.COMMON, TitleType.STORAGE)
    internal val selectTypeList = arrayListOf(FileSelectType.ALL, FileSelectType.DING_TALK, FileSelectType.WE_CHAT, FileSelectType.QQ)

    /**
     * Paths in the order they were picked, shared with the pages; folders never enter it, and it
     * is returned as the "data" string list on confirm.
     */
    internal val selectFileList = ArrayList<String>()
    private val sizeFormat = DecimalFormat("0.#")  //格式化文件大小

    override fun getStatusBarStyle() = BaseActivity.StatusBarStyle.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBasePageFileSelectBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        //导航栏
        binding.navBarView.setOnLeftClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        maxSize = intent.getIntExtra("maxSize", -1)
        if (maxSize <= 0) maxSize = DEFAULT_MAX_SIZE
        val defaultType = TitleType.getTypeByNum(intent.getIntExtra("defaultType", TitleType.COMMON.num))
        //标题栏
        run {
            // Moves the starting type to the front and keeps the rest in order, e.g. defaultType
            // STORAGE gives [STORAGE, COMMON]; fragments are created in this order.
            val list = ArrayList<TitleType>()
            titleTypeList.forEach {
                if (defaultType.num == it.num) list.add(0, it)
                else list.add(it)
            }
            binding.tvFileTypeTitle.text = defaultType.alias
            fragmentManager = FragmentManager.createFragmentManager(executeIntent)
            val fragmentList = ArrayList<Fragment>()
            list.forEach { titleType ->
                try {
                    fragmentList.add(titleType.clazz.newInstance())
                } catch (e: Exception) {
                }
            }
            fragmentManager.addList(fragmentList, R.id.frameLayout)
            binding.layoutTitle.setOnClickListener { view ->
                FileSelectTitlePopup(this, titleTypeList) {
                    binding.tvFileTypeTitle.text = it.alias
                    fragmentManager.showFragment(it.clazz)
                }.showAsDropDown(view, -resources.getDimension(R.dimen.dip_12).toInt(), -resources.getDimension(R.dimen.dip_12).toInt())
            }
        }

        binding.btnConfirm.setOnClickListener {
            if (selectFileList.isEmpty()) {
                ToastUtils.showShortToast(mContext, R.string.base_page_file_select_hint_no_file)
                return@setOnClickListener
            }
            val resultIntent = Intent()
            resultIntent.putStringArrayListExtra("data", selectFileList)
            setResult(RESULT_OK, resultIntent)
            finish()
        }

        calculateAndRefreshShow()
    }

    //监听到退出，需判断当前是否是TitleType.STORAGE，且是否可以goBack
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only while the title shows the storage alias can back move up a folder; in every
            // other case back reports a cancel and closes.
            if (binding.tvFileTypeTitle.text == TitleType.STORAGE.alias) {
                val fragment = fragmentManager.getFragment(TitleType.STORAGE.clazz)
                if (fragment is FileSelectStorageFragment && fragment.canGoBack()) {
                    fragment.goBack()
                    return true
                }
            }
            setResult(RESULT_CANCELED)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 选中/取消一个文件
     */
    fun selectOrCancelFile(info: FileSelectInfo) {
        if (info.isFolder) return
        if (selectFileList.contains(info.path)) selectFileList.remove(info.path)
        else {
            // With a cap of 1 a new pick replaces the old one instead of being refused.
            if (maxSize == 1) {
                selectFileList.clear()
                selectFileList.add(info.path)
            } else {
                // At the cap the pick is refused with a toast naming maxSize, and the display is
                // not refreshed.
                if (selectFileList.size >= maxSize) {
                    ToastUtils.showShortToast(mContext, getString(R.string.base_page_file_select_hint_max, maxSize))
                    return
                } else selectFileList.add(info.path)
            }
        }
        calculateAndRefreshShow()
    }

    /**
     * 计算文件总大小
     */
    private fun calculateAndRefreshShow() {
        // Only paths that still exist add their length; a vanished file adds 0 bytes but still
        // counts toward the button's selected number.
        var size = 0L
        selectFileList.forEach {
            val file = File(it)
            if (file.exists()) size += file.length()
        }
        binding.tvSelectHit.text = getString(R.string.base_page_file_select_file_hint, getFileSizeStr(size))
        binding.btnConfirm.text = getString(R.string.base_page_file_select_file_btn, selectFileList.size, maxSize)
        binding.btnConfirm.isEnabled = selectFileList.isNotEmpty()
    }

    /**
     * 根据byte数获取可读的大小
     */
    private fun getFileSizeStr(size: Long): String {
        // Steps by 1024 with at most one decimal, e.g. 1536 → 1.5 → "1.5K". For M and G the size
        // is first divided by 1024 as a Long, dropping the byte remainder; sizes of 1024 G and up
        // fall back to raw bytes.
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> "${sizeFormat.format(size / 1024.00)}K"
            size < 1024 * 1024 * 1024 -> "${sizeFormat.format(size / 1024 / 1024.00)}M"
            size < 1024L * 1024 * 1024 * 1024 -> "${sizeFormat.format(size / 1024 / 1024 / 1024.00)}G"
            else -> "${size}B"
        }
    }


    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun isImmersionLayout() = true

    override fun isImmersive() = true
}
