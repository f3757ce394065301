/*
 * Injects views into annotated fields of a target object by treating each field's name as an id
 * resource of the app package, and can wire a click listener that calls a named method on the
 * target. The single instance keeps the application context of the first caller, and every id
 * lookup uses that context's resources and package name.
 */
package com.jalleto.android.lib.base.findview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按{@link AFindView}注解以字段名查找视图并绑定点击方法
 */
public class FindViewUtils {

    private static FindViewUtils instance;

    private final Context context;

    private FindViewUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FindViewUtils getInstance(Context context) {
        if (instance == null)
            instance = new FindViewUtils(context);
        return instance;
    }

    /**
     * @param root   查找视图的根：Activity、View或Dialog
     * @param target 注解字段所在对象（找不到的视图字段保持原值）
     */
    public void findViews(Object root, Object target) {
        // Walks from the target's class up through its superclasses and stops at the first class
        // in the android, androidx or java packages, so fields declared there or above are not
        // scanned.
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                AFindView aFindView = field.getAnnotation(AFindView.class);
                if (aFindView == null)
                    continue;
                // For a field named btnOk this looks up id/btnOk; 0 means there is no such id, and
                // a missing id or view leaves the field as it was and binds no listener.
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                View view = id == 0 ? null : findViewById(root, id);
                if (view == null)
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                // The click method is resolved here, at binding time, so a wrong name throws from
                // findViews rather than on the first tap.
                if (!TextUtils.isEmpty(aFindView.onClick()))
                    view.setOnClickListener(createClickListener(target, aFindView.onClick()));
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static View findViewById(Object root, int id) {
        if (root instanceof View)
            return ((View) root).findViewById(id);
        if (root instanceof Activity)
            return ((Activity) root).findViewById(id);
        if (root instanceof Dialog)
            return ((Dialog) root).findViewById(id);
        // Reached only when an annotated field has a valid id, so an unsupported root with no
        // matching fields passes silently.
        throw new IllegalArgumentException("Unsupported root: " + root);
    }

    private static View.OnClickListener createClickListener(final Object target, String methodName) {
        final Method method = findMethod(target.getClass(), methodName);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A no-argument method is called without arguments; otherwise the clicked view
                    // is passed. Checked exceptions from the method are wrapped, and runtime ones
                    // are rethrown unchanged.
                    if (method.getParameterTypes().length == 0)
                        method.invoke(target);
                    else
                        method.invoke(target, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        };
    }

    private static Method findMethod(Class<?> cls, String methodName) {
        // Subclass methods are checked before superclass ones, and the first method with this name
        // and either no parameters or one View parameter wins.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(methodName)
                        && (types.length == 0 || (types.length == 1 && types[0] == View.class))) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new RuntimeException("Click method not found: " + methodName);
    }
}
