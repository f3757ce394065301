/*
 * Assigns one DAO to several selection layouts, which loads each layout's dictionary if its type
 * is set.
 */
@file:JvmName("BaseSelectLayoutKt")

package com.jalleto.android.frame.phone.base.view

import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

fun initMobileDao(mobileDao: IGMobileSqliteDao, vararg layouts: BaseSelectLayout) {
    layouts.forEach {
        it.mobileDao = mobileDao
    }
}
