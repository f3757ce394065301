/*
 * Loads images into an ImageView with Glide. The String and File overloads each turn their input
 * into a Uri and delegate to the Uri overload, which is the only one that calls Glide.
 */
package com.jalleto.android.frame.phone.base.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.VersionUtils

import java.io.File

class GlideUtils private constructor() {

    /**
     * Instantiation throws even when attempted through reflection, so only the companion functions
     * can be used.
     */
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        /**
         * 加载图片
         *
         * @param imageView
         * @param url 加载参数
         */
        fun loadImage(imageView: ImageView, url: String) {
            val uri = Uri.parse(url)
            loadImage(imageView, uri)
        }

        /**
         * 加载图片
         *
         * @param imageView
         * @param file 加载参数
         */
        fun loadImage(imageView: ImageView, file: File) {
            val context: Context = imageView.context
            // From Nougat on, a content URI is built through FileProvider with the app's
            // authority, which requires the file to lie under a path that the provider exposes.
            // Older versions use a plain file URI.
            val uri: Uri = if (VersionUtils.hasNougat()) {
                FileProvider.getUriForFile(
                    context,
                    AppUtils.getFileProviderAuthority(context),
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            loadImage(imageView, uri)
        }

        /**
         * 加载图片
         *
         * @param imageView
         * @param uri 加载参数
         */
        fun loadImage(imageView: ImageView, uri: Uri) {
            // Glide ties the request to the ImageView's context.
            Glide.with(imageView.context)
                .load(uri)
                .into(imageView)
        }
    }
}
