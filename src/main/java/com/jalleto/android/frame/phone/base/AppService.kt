/*
 * Base WorkTimerService that ignores onServiceKilled and resolves both model accessors through
 * ModelConfig.getModelObject, without going through the application.
 */
package com.jalleto.android.frame.phone.base

import android.content.Intent

import com.jalleto.android.core.service.WorkTimerService
import com.jalleto.android.frame.phone.base.config.ModelConfig

abstract class AppService : WorkTimerService() {

    override fun onServiceKilled(rootIntent: Intent?) {
    }

    fun <T> getModelObject(cls: Class<T>): T {
        return ModelConfig.getModelObject(cls)
    }

    fun <T> getModelConfigObject(cls: Class<T>): T {
        return ModelConfig.getModelObject(cls)
    }
}
