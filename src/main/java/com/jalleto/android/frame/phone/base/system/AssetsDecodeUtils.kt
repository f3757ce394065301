/*
 * Reads a text asset, AES-decrypts its trimmed content, writes the bytes to a file in the app
 * cache directory and returns that file.
 */
package com.jalleto.android.frame.phone.base.system

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.frame.phone.base.utils.AESUtils
import java.io.File

/**
 * assets解码
 * 1.将assets中的文件AES解密
 * 2.将解密后的数据缓存至cache的tmp文件中
 */
object AssetsDecodeUtils {

    /**
     * assets转换为Cache文件
     *
     * @param assetsPath assets中的文件路径
     */
    @JvmStatic
    fun decodeToCacheFile(assetsPath: String): File {
        val data: String =
            AssetsUtils.read2String(AppData.getContext(), assetsPath, "utf-8")
        // Hashing the asset path with MD5 gives each asset one fixed cache file name across calls.
        val fileName = Md5Utils.md5(assetsPath) + ".tmp~"

        // Trimming removes surrounding whitespace, such as a trailing newline, before decryption.
        val decodeData: ByteArray = AESUtils.decrypt(data.trim())
        val tmp = File(AppData.getContext().cacheDir, fileName)
        FileUtils.writeFileFromByteArr(tmp, decodeData, false)
        return tmp
    }
}
