package com.jalleto.android.frame.phone.burst;

/**
 * 爆管分析相关工具函数
 */
public class BurstUtils {
}
