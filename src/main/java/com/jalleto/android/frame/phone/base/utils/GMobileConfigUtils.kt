/*
 * Copies the app's databases and a map image from assets into the project folder, with the public
 * methods doing this work on a background thread through ThreadRunUtils. initSdcardData runs the
 * online database check and then the system configuration check. Each check compares a version
 * stored in SharedPreferences against a constant and copies again only when they differ or the
 * file is missing. copyOnlineMap and copyOfflineMap always overwrite the same GMobile.db target
 * with one of two asset variants. A 3DES helper pair can decrypt an asset into the cache
 * directory.
 */
package com.jalleto.android.frame.phone.base.utils

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.EncryptUtils
import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode

import java.io.File

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object GMobileConfigUtils {

    private const val SYS_VERSION = 26//系统配置文件版本号
    private const val GMOBILE_VERSION = 29//GMobile数据库文件版本号
    private const val GMOBILE_PATH_ONLINE = "jalleto/db/GMobile.db"
    /**
     * Both asset variants are copied to the same db/GMobile.db file, so whichever copy ran last is
     * the one on disk.
     */
    private const val GMOBILE_PATH_OFFLINE = "jalleto/db/GMobile_offline.db"

    //复制需要存储在Sdcard上的数据
    fun initSdcardData(callback: () -> Unit) {
        // The online check runs before the system configuration check inside one background task.
        // The callback is passed for both follow-up lambdas of doInThread, so either one reports
        // completion.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                initOnlineConfig()
                initDictConfig()
            }
        }, {
            callback()
        }, {
            callback()
        })
    }

    fun copyOnlineMap(callback: () -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                val gMobileDB =
                    File("${AppPath.getAppProjectFolder(AppData.getContext()).path}/db/GMobile.db")
                // Overwrites the file without touching the GMOBILE preference or the layer mode,
                // unlike initOnlineConfig.
                AssetsUtils.copyAssetsFile(AppData.getContext(), GMOBILE_PATH_ONLINE, gMobileDB);
            }
        }, {
            callback()
        }, {
            callback()
        })
    }

    fun copyOfflineMap(callback: () -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                val gMobileDB =
                    File("${AppPath.getAppProjectFolder(AppData.getContext()).path}/db/GMobile.db")
                // The offline asset replaces db/GMobile.db in place and the stored GMOBILE version
                // stays unchanged. A later initOnlineConfig with a matching version therefore
                // keeps the offline file.
                AssetsUtils.copyAssetsFile(AppData.getContext(), GMOBILE_PATH_OFFLINE, gMobileDB);
            }
        }, {
            callback()
        }, {
            callback()
        })
    }

    /**
     *初始化在线数据库：启动app时调用该方法
     */
    private fun initOnlineConfig() {
        // Defaults to 0 when nothing was saved, so a fresh install (0 != 29) always copies.
        val gMobileVersion = SPUtils.getPrefInt(AppData.getContext(), "GMOBILE", 0)
        val gMobileDB = File("${AppPath.getAppProjectFolder(AppData.getContext()).path}/db/GMobile.db")
        //配置表不一致时重新复制
        if (gMobileVersion != GMOBILE_VERSION || !gMobileDB.exists()) {
            AssetsUtils.copyAssetsFile(AppData.getContext(),GMOBILE_PATH_ONLINE, gMobileDB);
            SPUtils.setPrefInt(AppData.getContext(), "GMOBILE", GMOBILE_VERSION)
            // Each new copy of the online database also switches the map layer mode back to
            // online.
            MapLayerMode.setLayerMode(
                AppData.getContext(),
                "MAP_MODE_ONLINE"
            )
        }
    }

    /**
     *初始化系统相关配置：启动app时调用该方法
     */
    private fun initDictConfig() {
        //复制图标等放在/jalleto/map目录下的文件
        val dzdt = File("${AppPath.getAppProjectFolder(AppData.getContext()).path}/map/电子地图.png")
        // Copied only when absent. It has no version, so a changed asset never replaces an
        // existing file.
        if (!dzdt.exists()) {
            AssetsUtils.copyAssetsFile(
                AppData.getContext(),
                "jalleto/map_pic/电子地图.png",
                dzdt
            )
        }
        //复制系统配置文件
        val sysVersion = SPUtils.getPrefInt(AppData.getContext(), "SYS_TABLE_V", 0)
        val sysTable = File("${AppPath.getAppProjectFolder(AppData.getContext()).path}/db/sys_table.db")
        //配置表不一致时重新复制
        if (sysVersion != SYS_VERSION || !sysTable.exists()) {
            AssetsUtils.copyAssetsFile(AppData.getContext(), "jalleto/db/sys_table.db", sysTable)
            SPUtils.setPrefInt(AppData.getContext(), "SYS_TABLE_V", SYS_VERSION)
        }
    }

    /**
     * 解密到缓存目录
     *
     * @param assetsPath assets下的路径
     */
    private fun decodeToCacheFile(assetsPath: String): File {
        val encode = AssetsUtils.read2ByteArray(AppData.getContext(), assetsPath)
        // The cache file name is the MD5 of the asset path, so repeated calls for one asset write
        // to the same file.
        val fileName = Md5Utils.md5(assetsPath) + ".tmp~"
        val decode: ByteArray = EncryptUtils.decrypt3DES(encode, getKey("3DES_KEY_PLACEHOLDER"))
        val file = File(
            AppData.getContext().cacheDir,
            fileName
        )
        FileUtils.writeFileFromByteArr(file, decode, false)
        return file
    }

    /**
     * 获得DES秘钥
     *
     * @param keyRule 密钥约束
     * @return 密钥
     */
    private fun getKey(keyRule: String): ByteArray {
        // The UTF-8 bytes of keyRule fill the 24-byte key from the start. A shorter rule leaves
        // trailing zero bytes, and a longer one is cut off at 24.
        val ks = ByteArray(24) //3DES密钥长度是24字节
        val temp = keyRule.toByteArray()
        var i = 0
        while (i < ks.size && i < temp.size) { //将temp中的字符复制到ks数组中
            ks[i] = temp[i]
            i++
        }
        // Wrapping the bytes in SecretKeySpec and reading encoded returns the same 24 bytes;
        // SecretKeySpec does not validate the algorithm string.
        val key: SecretKey = SecretKeySpec(ks, "DESede/ECB")
        return key.encoded
    }
}
