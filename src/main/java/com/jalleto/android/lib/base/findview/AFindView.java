package com.jalleto.android.lib.base.findview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图注入：字段名即视图id名，由{@link FindViewUtils#findViews}赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AFindView {

    /** 点击事件方法名（目标对象中参数为View或无参的方法），空为不绑定 */
    String onClick() default "";
}
