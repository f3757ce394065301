/*
 * Abstract attachment model: subclasses supply the suffix, download URL and local file, and
 * optionally a token, name and size. From these, this class derives upload status, MIME type,
 * media category, a URI, preview info and a thumbnail. The category comes from the MIME type
 * looked up by suffix and is recomputed on every is* call. Wherever both exist, an existing local
 * file is preferred over the network, and network loads add an Authorization header when a token
 * is set.
 */
package com.jalleto.android.gw.base.system.entity

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.lib.widget.page.picture.PictureUrlInfo
import java.io.File
import java.io.Serializable

/**
 * 文件基类
 */

abstract class Multimedia : Serializable {

    companion object {
        /**
         * Corner radius in pixels given to RoundedCorners for every thumbnail.
         */
        const val ROUNDING_RADIUS = 6
    }

    abstract fun getFileSuffix(): String?//文件后缀

    abstract fun getDownloadUrl(): String?//文件下载地址

    abstract fun getFile(): File?//本地文件

    open fun getToken(): String? = null//文件Token

    open fun getFileName(): String = ""//文件名，带后缀

    open fun getFileSize(): Long = 0//文件大小，单位：字节

    /**
     * getUploadStatus reads -1 as an upload in progress, and reads 100 as uploaded even without a
     * download URL; only code in this module can set it.
     */
    var progress: Float = 0f //上传进度，上传完成后为 100
        internal set(value) {
            field = value
        }

    internal var errorCount: Int = 0//上传失败重试次数

    /**
     * A download URL or progress 100 means UPLOADED. Otherwise a missing local file gives ERROR,
     * and an existing file gives UPLOAD_ING at progress -1 or NONE at any other value; for
     * example, no URL, file present and progress 40 gives NONE.
     */
    open fun getUploadStatus(): UploadStatus {
        return if (getDownloadUrl() == null && progress != 100f) {
            val file = getFile()
            if (file != null && file.exists()) {
                if (progress == -1f) {
                    UploadStatus.UPLOAD_ING
                } else {
                    UploadStatus.NONE
                }
            } else {
                UploadStatus.ERROR
            }
        } else {
            UploadStatus.UPLOADED
        }
    }

    /**
     * A null suffix gives null, and MimeTypeMap returns null for unknown extensions, which makes
     * the category OTHER.
     */
    open fun getMimeType(): String? {
        val suffix = getFileSuffix() ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
    }

    /**
     * The name is built from the current time to the millisecond, so two calls in the same
     * millisecond produce the same name.
     */
    open fun getDownloadName(): String {
        return DateUtils.getStringByFormat("yyyyMMdd_HHmmss_SSS")
    }

    /**
     * An existing local file wins and is converted by FileUtils.file2Uri; otherwise the download
     * URL is parsed, or null is returned when there is none.
     */
    open fun getUri(): Uri? {
        val file = getFile()
        return if (file != null && file.exists()) {
            FileUtils.file2Uri(AppData.getContext(), file)
        } else {
            getDownloadUrl()?.let { Uri.parse(it) }
        }
    }

    fun isImage(): Boolean {
        return getMultimediaType() == MultimediaType.IMAGE
    }

    fun isAudio(): Boolean {
        return getMultimediaType() == MultimediaType.AUDIO
    }

    fun isVideo(): Boolean {
        return getMultimediaType() == MultimediaType.VIDEO
    }

    fun isWord(): Boolean {
        return getMultimediaType() == MultimediaType.WORD
    }

    fun isExcel(): Boolean {
        return getMultimediaType() == MultimediaType.EXCEL
    }

    fun isPdf(): Boolean {
        return getMultimediaType() == MultimediaType.PDF
    }

    fun isPpt(): Boolean {
        return getMultimediaType() == MultimediaType.PPT
    }

    /**
     * Checks run in order and the first match wins: image, audio and video by MIME prefix, then
     * document kinds by substring.
     */
    fun getMultimediaType(): MultimediaType {
        val mimeType = getMimeType()
        return when {
            mimeType?.startsWith("image") == true -> MultimediaType.IMAGE
            mimeType?.startsWith("audio") == true -> MultimediaType.AUDIO
            mimeType?.startsWith("video") == true -> MultimediaType.VIDEO
            mimeType?.contains("word") == true -> MultimediaType.WORD
            // Matches application/vnd.ms-excel and the spreadsheet type
            // application/vnd.openxmlformats-officedocument.spreadsheetml.sheet, which ends in
            // ".sheet".
            mimeType?.contains("excel") == true || mimeType?.contains(".sheet") == true -> MultimediaType.EXCEL
            mimeType?.contains("pdf") == true -> MultimediaType.PDF
            mimeType?.contains("powerpoint") == true -> MultimediaType.PPT
            else -> MultimediaType.OTHER
        }
    }

    /**
     * 获取图片预览信息，非图片时为空
     */
    fun getPictureInfo(): PictureUrlInfo? {
        // Returns null for non-images and unknown suffixes. An existing local file is previewed
        // directly; otherwise the download URL is used, with an Authorization header when a token
        // exists. Any exception while building the remote info is printed and yields null.
        val mimeType = getMimeType() ?: return null
        return if (mimeType.startsWith("image")) {
            val file = getFile()
            if (file != null && file.exists()) {
                PictureUrlInfo(file)
            } else {
                try {
                    val downloadUrl = getDownloadUrl()
                    val headers = HashMap<String, String>()
                    if (getToken() != null) {
                        headers.put("Authorization", getToken() ?: "")
                    }
                    PictureUrlInfo(downloadUrl, headers)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * 加载图片到 ImageView
     */
    fun loadToImage(imageView: ImageView) {
        // The old image is cleared first so a reused view does not keep it while Glide loads, or
        // when a load is skipped because the URL is null.
        imageView.setImageBitmap(null)
        if (isImage()) {
            val file = getFile()
            val uri = getUri()
            if (file != null && file.exists()) {
                loadFile(imageView, file)
            } else if (uri != null && uri.scheme?.startsWith("http") != true) {
                loadFileUri(imageView, uri)
            } else {
                loadOnlineImage(imageView, getDownloadUrl())
            }
        } else if (isAudio()) {
            loadResId(imageView, R.mipmap.ic_base_uploader_audio_show)
        } else if (isVideo()) {
            // Uses the local video file if present, otherwise the download URL with the token
            // header.
            val file = getFile()
            if (file != null && file.exists()) {
                loadFile(imageView, file)
            } else {
                loadOnlineMp4(imageView, getDownloadUrl())
            }
        } else if (isWord()) {
            loadResId(imageView, R.mipmap.ic_base_uploader_word)
        } else if (isPdf()) {
            loadResId(imageView, R.mipmap.ic_base_uploader_pdf)
        } else if (isPpt()) {
            loadResId(imageView, R.mipmap.ic_base_uploader_ppt)
        } else if (isExcel()) {
            loadResId(imageView, R.mipmap.ic_base_uploader_excel)
        } else {
            loadResId(imageView, R.mipmap.ic_base_uploader_other_file)
        }
    }

    private fun loadBitmap(imageView: ImageView, bitmap: Bitmap) {
        try {
            Glide.with(imageView.context)
                    .load(bitmap)
                    .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                    .into(imageView)
        } catch (e: Exception) {
        }
    }

    private fun loadResId(imageView: ImageView, resId: Int) {
        Glide.with(imageView.context)
                .load(resId)
                .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                .into(imageView)
    }

    private fun loadFile(imageView: ImageView, file: File) {
        Glide.with(imageView.context)
                .load(file)
                .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                .into(imageView)
    }

    private fun loadFileUri(imageView: ImageView, uri: Uri) {
        Glide.with(imageView.context)
                .load(uri)
                .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                .into(imageView)
    }

    private fun loadOnlineImage(imageView: ImageView, url: String?) {
        if (url == null) return
        // Glide asks this lambda for headers when it fetches, so the token is read then rather
        // than when the GlideUrl is built; with no token the map stays empty.
        val glideUrl = GlideUrl(url) {
            val headers = HashMap<String, String>()
            if (getToken() != null) {
                headers.put("Authorization", getToken() ?: "")
            }
            headers
        }
        Glide.with(imageView.context)
                .load(glideUrl)
                .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                .into(imageView)
    }

    /**
     * Builds the same header-carrying request as loadOnlineImage, but for a video URL.
     */
    private fun loadOnlineMp4(imageView: ImageView, url: String?) {
        if (url == null) return
        var glideUrl = GlideUrl(url) {
            val headers = HashMap<String, String>()
            if (getToken() != null) {
                headers.put("Authorization", getToken() ?: "")
            }
            headers
        }
        Glide.with(imageView.context)
                .load(glideUrl)
                .apply(RequestOptions.circleCropTransform().transform(RoundedCorners(ROUNDING_RADIUS)))
                .into(imageView)
    }
}
