/*
 * Static helpers that open the picture display activity at a given index, or offer a chooser of
 * apps to play a video Uri; both go through one start routine.
 */
package com.jalleto.android.lib.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.page.picture.CustomPictureDisplayActivity;

import java.util.ArrayList;

/**
 * 打开图片预览、视频播放页面
 */
public final class PageUtils {

    /**
     * Not instantiable; only the static methods are meant to be used.
     */
    private PageUtils() {
    }

    /**
     * 图片预览
     *
     * @param index 首先显示的图片序号
     */
    public static void startPictureDisplay(Context context, ArrayList<Uri> uriList, int index) {
        Intent intent = new Intent(context, CustomPictureDisplayActivity.class);
        intent.putParcelableArrayListExtra(CustomPictureDisplayActivity.EXTRA_URI_LIST, uriList);
        // The index selects which Uri in the list is shown first.
        intent.putExtra(CustomPictureDisplayActivity.EXTRA_URI_INDEX, index);
        start(context, intent);
    }

    /** 以系统播放器播放视频 */
    public static void startVideoPlayer(Context context, String title, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Lets the chosen player read a content Uri it has no other access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser asks the user to pick a player under the given title; if launching still
            // throws ActivityNotFoundException a short toast is shown instead.
            start(context, Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "没有可播放视频的应用");
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
