/*
 * Suspends while the TaskRequest model object fetches the price dictionary, then saves that data
 * into the dictionary named by a string resource.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.core.base.AppData
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.gw.base.view.MapView

internal suspend fun syncPriceDict() = ModelConfig.getModelObject(TaskRequest::class.java)
    .queryPriceDict()
    .let {
        // If no dictionary exists under that name, nothing is saved and the function returns null.
        MapView.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name))
            ?.saveDict(it)
    }
