/*
 * Immutable holder for a project name and the Application object, both fixed at construction and
 * exposed through getters.
 */
package com.jalleto.android.lib.base;

import android.app.Application;

/**
 * 应用基础配置：项目名称与应用对象
 */
public class BaseAppConfig {

    private final String projectName;
    private final Application application;

    public BaseAppConfig(String projectName, Application application) {
        this.projectName = projectName;
        this.application = application;
    }

    public String getProjectName() {
        return projectName;
    }

    public Application getApplication() {
        return application;
    }
}
