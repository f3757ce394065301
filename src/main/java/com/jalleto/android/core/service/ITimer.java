/*
 * Start and stop pair for a timed task: SubWorkTimer implements it and WorkTimerService drives it.
 */
package com.jalleto.android.core.service;

/**
 * 服务中运行的定时任务
 */
public interface ITimer {

    void start();

    void stop();
}
