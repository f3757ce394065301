/*
 * Binder that hands the bound Service instance to clients in the same process. WorkService and
 * WorkTimerService return it from onBind.
 */
package com.jalleto.android.core.service;

import android.app.Service;
import android.os.Binder;

/**
 * 绑定服务时返回的Binder，可取得服务本身
 */
public class WorkBinder extends Binder {

    private final Service service;

    public WorkBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
