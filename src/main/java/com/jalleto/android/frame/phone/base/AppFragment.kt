/*
 * Base fragment that reaches application-held model objects through AppApplication and passes
 * dialog requests to a hosting BaseMapActivity; the view lifecycle overrides only call super.
 */
package com.jalleto.android.frame.phone.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.lib.jalleto.GFragment

/**
 * 框架应用Fragment公用方法，主要实现和Application的通信代码
 */
open class AppFragment : GFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * requireActivity throws when the fragment is detached, and the cast fails unless the
     * application is an AppApplication.
     */
    fun <T> getModelObject(cls: Class<T>): T {
        return (requireActivity().application as AppApplication).getModelObject(cls)
    }

    /**
     * Uses the same lookup path as getModelObject, but through the application's config accessor.
     */
    fun <T> getModelConfigObject(cls: Class<T>): T {
        return (requireActivity().application as AppApplication).getModelConfigObject(cls)
    }

    /**
     * Does nothing when there is no host activity or the host is not a BaseMapActivity, so the
     * dialog is silently skipped.
     */
    fun showDialog(message: CharSequence, okListener: DialogInterface.OnClickListener) {
        val baseMapActivity = activity as? BaseMapActivity ?: return
        baseMapActivity.showDialog(message, okListener)
    }

    fun showDialog(message: CharSequence, okListener: DialogInterface.OnClickListener, errorListener: DialogInterface.OnClickListener) {
        val baseMapActivity = activity as? BaseMapActivity ?: return
        baseMapActivity.showDialog(message, okListener,errorListener)
    }
}
