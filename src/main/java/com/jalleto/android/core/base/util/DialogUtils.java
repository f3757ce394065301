/*
 * Static helpers that build and show Android dialogs: a spinner progress dialog, a horizontal
 * progress dialog, alert and bottom-sheet message dialogs with up to three buttons, single- and
 * multi-choice text lists, and option or tree-node selectors. Each progress dialog lives in its
 * own static field, so at most one of each kind is kept. The other dialogs are recorded in a
 * shared static list so that cancelDialog can dismiss them together. The message and text-list
 * methods call cancelDialog before showing, so a new one closes those already tracked, while the
 * option selectors do not. The many overloads funnel into a few full methods that fill in default
 * button texts, the cancelable flag or a null content view.
 */
package com.jalleto.android.core.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalleto.android.core.base.R;
import com.jalleto.android.gw.base.map.dict.DictInfo;
import com.jalleto.android.gw.base.system.entity.Option;
import com.jalleto.android.lib.base.adapter.tree.TreeNode;
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * description: 对话框工具类
 */
public final class DialogUtils {
    /**
     * Throwing here means even reflective construction fails; every member is static.
     */
    private DialogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Dialogs shown by the message, text-list and option methods. Each is added after it is built
     * and removed by its cancel or dismiss listener. cancelDialog empties the list. The list holds
     * strong references until an entry is removed.
     */
    private static final List<Dialog> dialogList = new ArrayList<>();

    /**
     * The one spinner dialog, or null when none is open; every showProgressDialog call replaces
     * it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shared by both progress methods and pointing at the host of the most recent call; their
     * cancel listeners compare their own activity against it.
     */
    private static WeakReference<Activity> weakReference = null;

    /**
     * 显示progress
     *
     * @param activity 宿主
     */
    public static Dialog showProgressDialog(@NonNull final Activity activity, String text) {
        // A finishing activity cannot host a window, so callers get null back and must check for
        // it.
        if (activity.isFinishing()) {
            return null;
        }
        // The old reference is cleared before it is replaced, so it stops referring to the
        // previous host.
        if (weakReference != null) {
            weakReference.clear();
        }
        weakReference = new WeakReference<>(activity);
        // Cancels any earlier spinner and nulls the field, so only one spinner exists at a time.
        cancelProgressDialog();
        progressDialog = new ProgressDialog(weakReference.get());
        progressDialog.setMessage(text);
        // Back and outside touches do nothing, so the dialog closes only through
        // cancelProgressDialog, whose cancel() call still runs the listener below.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is cleared here only when this call's activity is still the latest
                // host and is finishing; cancelProgressDialog nulls it in its finally block
                // anyway.
                if (activity == weakReference.get() && activity.isFinishing()) {
                    progressDialog = null;
                }
            }
        });
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 关闭progress
     */
    public static void cancelProgressDialog() {
        try {
            // Only a showing dialog is cancelled. Any exception from cancel is printed and
            // swallowed, and finally sets the field to null whether the dialog was showing, was
            // already gone or failed to close.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }

    /**
     * The horizontal dialog is reused while it is showing, so repeated calls update one window
     * instead of stacking new ones.
     */
    private static ProgressDialog horizontalProgressDialog;

    /**
     * 显示水平progress
     *
     * @param activity 宿主
     * @param progress 进度显示的百分比
     */
    public static Dialog showHorizontalProgressDialog(@NonNull final Activity activity, int progress) {
        // Passes a null message, so the dialog shows only the bar.
        return showHorizontalProgressDialog(activity, null, progress);
    }


    /**
     * 显示水平progress
     *
     * @param activity 宿主
     * @param text     显示的文字描述
     * @param progress 进度显示的百分比
     */
    public static Dialog showHorizontalProgressDialog(@NonNull final Activity activity, String text, int progress) {
        if (activity.isFinishing()) {
            return null;
        }
        if (weakReference != null) {
            weakReference.clear();
        }
        weakReference = new WeakReference<>(activity);
        // A new dialog is built only when none exists or the last one is no longer showing;
        // otherwise only the message changes. Example: calls with 10 and then 40 create and show
        // one dialog at 10, then move the same bar to 40.
        if (horizontalProgressDialog == null || !horizontalProgressDialog.isShowing()) {
            horizontalProgressDialog = new ProgressDialog(weakReference.get());
            horizontalProgressDialog.setCancelable(false);
            horizontalProgressDialog.setMessage(text);
            // The style is set before show(), because ProgressDialog chooses its spinner or bar
            // layout when it is first shown.
            horizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            horizontalProgressDialog.show();
        } else {
            horizontalProgressDialog.setMessage(text);
        }
        // The listener is attached again on every call, so it captures the activity from the
        // latest call.
        horizontalProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (activity == weakReference.get() && activity.isFinishing()) {
                    horizontalProgressDialog = null;
                }
            }
        });
        // ProgressDialog's default maximum is 100, so the value acts as a percentage unless setMax
        // is changed elsewhere.
        horizontalProgressDialog.setProgress(progress);
        return horizontalProgressDialog;
    }


    /**
     * 关闭水平progress
     */
    public static void cancelHorizontalProgressDialog() {
        // Same pattern as cancelProgressDialog: errors are printed and ignored, and the field is
        // always nulled.
        try {
            if (horizontalProgressDialog != null && horizontalProgressDialog.isShowing()) {
                horizontalProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            horizontalProgressDialog = null;
        }
    }

    /**
     * 关闭所有dialog
     */
    public static void cancelDialog() {
        try {
            // dismiss() is used rather than cancel(), so the cancel listeners registered by the
            // show methods do not run here.
            for (Dialog dialog : dialogList) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The list is emptied in finally, even when a dismiss throws, so no dialog stays
            // tracked after this call.
            dialogList.clear();
        }
    }

    /**
     * 显示dialog
     *
     * @param activity        宿主
     * @param contentView     弹窗中间内容布局
     * @param title           显示标题
     * @param message         显示信息
     * @param buttonTexts     按钮文字
     * @param buttonListeners 按钮触发监听
     * @param cancelable      true表示用户按下BACK键可以取消弹窗，或者用户按下弹窗外部区域；false 表示用户必须根据提示操作弹窗
     */
    public static Dialog showTitleMessageDialog(@NonNull final Activity activity, View contentView, CharSequence title, CharSequence message, CharSequence[] buttonTexts, DialogInterface.OnClickListener[] buttonListeners, boolean cancelable) {
        // Returns null for a finishing host, so every overload that delegates here can return
        // null.
        if (activity.isFinishing()) {
            return null;
        }
        // Closes every tracked dialog first, so this dialog replaces any tracked one that is
        // showing.
        cancelDialog();
        // This local reference shadows the static field and is never stored; the builder gets the
        // activity directly.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
        // TextUtils.isEmpty is true for null and "", so either one leaves out the title (and the
        // message below).
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (contentView != null) builder.setView(contentView);
        // Buttons are added only when both arrays are present. Index 0 becomes the positive
        // button, 1 the neutral, 2 the negative, and later texts are ignored. Example: texts
        // {confirm, cancel} with listeners {l} give positive→l and neutral "cancel" with a null
        // listener, which AlertDialog still dismisses on click. Listeners receive
        // DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE as which.
        if (buttonTexts != null && buttonTexts.length != 0 && buttonListeners != null) {
            int lengthListener = buttonListeners.length;
            for (int i = 0; i < buttonTexts.length; i++) {
                if (i == 0) {
                    builder.setPositiveButton(buttonTexts[i], lengthListener > i ? buttonListeners[i] : null);
                } else if (i == 1) {
                    builder.setNeutralButton(buttonTexts[i], lengthListener > i ? buttonListeners[i] : null);
                } else if (i == 2) {
                    builder.setNegativeButton(buttonTexts[i], lengthListener > i ? buttonListeners[i] : null);
                }
            }
        }
        Dialog dialog = builder.show();
        // The entry is removed only on cancel (back key, outside touch or cancel()). A dialog
        // closed by a button stays listed until the next cancelDialog clears it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {
                dialogList.remove(dialog);
            }
        });
        dialogList.add(dialog);
        return dialog;
    }


    /**
     * 显示底部dialog
     *
     * @param activity        宿主
     * @param contentView     中间内容布局
     * @param title           显示标题
     * @param message         显示信息
     * @param buttonTexts     按钮文字
     * @param buttonListeners 按钮触发监听
     */
    public static Dialog showTitleMessageBottomDialog(@NonNull final Activity activity, View contentView, CharSequence title, CharSequence message, CharSequence[] buttonTexts, DialogInterface.OnClickListener[] buttonListeners) {
        // Same contract as the alert version, but the dialog always shows as a bottom sheet and is
        // always cancelable.
        if (activity.isFinishing()) {
            return null;
        }
        cancelDialog();
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        BottomSheetDialog dialog = new BottomSheetDialog(weakReference.get());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The layout must contain every id looked up below: layoutBackground, topPanel,
        // alertTitle, contentPanel, message, custom, customPanel, buttonPanel and button1–button3.
        // The spacers leftSpacer and rightSpacer are null-checked.
        dialog.setContentView(R.layout.base_dialog_botom_title_message);
        //设置dialog宽度、高度以及背景透明度
        Window dialogWindow = dialog.getWindow();
        // The window gets a transparent background and bottom gravity. Its width is set to the
        // full screen width from ScreenUtils, and its height wraps the content.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(weakReference.get().getApplicationContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // design_bottom_sheet is the container that BottomSheetDialog wraps around the content. It
        // is made transparent so only the drawable set on layoutBackground shows.
        dialogWindow.findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);

        View layoutBackground = dialog.findViewById(R.id.layoutBackground);
        layoutBackground.setBackgroundResource(R.drawable.shape_core_base_dialog_bottom_bg);
        //title
        if (TextUtils.isEmpty(title)) {
            View topPanel = dialog.findViewById(R.id.topPanel);
            topPanel.setVisibility(View.GONE);
        } else {
            TextView tvTitle = dialog.findViewById(R.id.alertTitle);
            tvTitle.setText(title);
        }
        //message
        if (TextUtils.isEmpty(message)) {
            View contentPanel = dialog.findViewById(R.id.contentPanel);
            contentPanel.setVisibility(View.GONE);
        } else {
            TextView tvMessage = dialog.findViewById(R.id.message);
            tvMessage.setText(message);
        }
        // The custom view fills the width and wraps its height. addView throws if contentView
        // already has a parent, so a fresh or detached view must be passed.
        if (contentView != null) {
            FrameLayout custom = dialog.findViewById(R.id.custom);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            custom.addView(contentView, layoutParams);
        } else {
            View customPanel = dialog.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.GONE);
        }

        // With no button texts, the whole button row is hidden.
        if (buttonTexts == null || buttonTexts.length == 0) {
            View buttonPanel = dialog.findViewById(R.id.buttonPanel);
            buttonPanel.setVisibility(View.GONE);
        } else {
            Button btn1 = dialog.findViewById(R.id.button1);
            Button btn2 = dialog.findViewById(R.id.button2);
            Button btn3 = dialog.findViewById(R.id.button3);
            List<Button> btnList = new ArrayList<>();
            btnList.add(btn1);
            btnList.add(btn2);
            btnList.add(btn3);
            // With exactly one text, button1 gets centered gravity and half the row weight, and
            // both spacers are shown on its sides.
            if (buttonTexts.length == 1) {
                //只有一个按钮时居中显示，并显示两侧的占位view
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn1.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.weight = 0.5f;
                btn1.setLayoutParams(layoutParams);
                View viewLeft = dialog.findViewById(R.id.leftSpacer);
                if (viewLeft != null) viewLeft.setVisibility(View.VISIBLE);
                View viewRight = dialog.findViewById(R.id.rightSpacer);
                if (viewRight != null) viewRight.setVisibility(View.VISIBLE);
            }
            // Button texts and click handlers are applied only inside this branch, when a listener
            // array is given.
            if (buttonListeners != null) {
                int lengthListener = buttonListeners.length;
                for (int i = 0; i < buttonTexts.length; i++) {
                    // Only button1–button3 exist, so texts after the third are skipped.
                    if (i < 3) {//最大只能显示3个Button
                        btnList.get(i).setText(buttonTexts[i]);
                        // A position with no listener gets one that only dismisses. These buttons
                        // do not close the sheet by themselves, so a supplied listener must
                        // dismiss it if it should close.
                        DialogInterface.OnClickListener listener = lengthListener > i ? buttonListeners[i] : null;
                        if (listener == null) {
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                        }
                        final DialogInterface.OnClickListener finalListener = listener;
                        final int finalI = i;
                        btnList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // which is the button index 0, 1 or 2, not the AlertDialog
                                // BUTTON_* constants that the alert version passes.
                                finalListener.onClick(dialog, finalI);
                            }
                        });
                    }
                }
            }
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {
                // As with the alert version, only a cancel removes the entry; a button dismiss
                // leaves it listed.
                dialogList.remove(dialog);
            }
        });
        // Unlike the other methods, the dialog is listed before show() rather than after.
        dialogList.add(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * 显示dialog
     *
     * @param activity        宿主
     * @param contentView     弹窗中间内容布局
     * @param title           显示标题
     * @param message         显示信息
     * @param buttonTexts     按钮文字
     * @param buttonListeners 按钮触发监听
     */
    public static Dialog showTitleMessageDialog(@NonNull final Activity activity, View contentView, CharSequence title, CharSequence message, CharSequence[] buttonTexts, DialogInterface.OnClickListener[] buttonListeners) {
        // Defaults to not cancelable, so back and outside touches leave the dialog open.
        return showTitleMessageDialog(activity, contentView, title, message, buttonTexts, buttonListeners, false);
    }

    /**
     * 显示dialog
     *
     * @param activity        宿主
     * @param title           显示标题
     * @param message         显示信息
     * @param buttonTexts     按钮文字
     * @param buttonListeners 按钮触发监听
     */
    public static Dialog showTitleMessageDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, CharSequence[] buttonTexts, DialogInterface.OnClickListener[] buttonListeners) {
        return showTitleMessageDialog(activity, null, title, message, buttonTexts, buttonListeners);
    }

    /**
     * 显示dialog
     *
     * @param activity        宿主
     * @param title           显示标题
     * @param message         显示信息
     * @param buttonTexts     按钮文字
     * @param buttonListeners 按钮触发监听
     */
    public static Dialog showTitleMessageBottomDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, CharSequence[] buttonTexts, DialogInterface.OnClickListener[] buttonListeners) {
        return showTitleMessageBottomDialog(activity, null, title, message, buttonTexts, buttonListeners);
    }

    /**
     * 显示dialog，带一个确定按钮
     *
     * @param activity 宿主
     * @param title    显示标题
     * @param message  显示信息
     * @param listener 按钮触发监听
     */
    public static Dialog showAlertDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, OnClickListener listener) {
        // A single confirm button in the positive slot, wired to listener.
        return showTitleMessageDialog(activity, title, message
                , new CharSequence[]{activity.getResources().getString(R.string.core_base_confirm)}
                , new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * 显示底部dialog，带一个确定按钮
     *
     * @param activity 宿主
     * @param title    显示标题
     * @param message  显示信息
     * @param listener 按钮触发监听
     */
    public static Dialog showAlertBottomDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, OnClickListener listener) {
        // One confirm button; being the only text, it is centered between the spacers.
        return showTitleMessageBottomDialog(activity, title, message
                , new CharSequence[]{activity.getResources().getString(R.string.core_base_confirm)}
                , new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * 显示dialog，带两个个按钮（确定、取消）
     *
     * @param activity    宿主
     * @param contentView 弹窗中间内容布局
     * @param title       显示标题
     * @param message     显示信息
     * @param listener    按钮触发监听
     */
    public static Dialog showTitleMessageDialog(@NonNull final Activity activity, View contentView, CharSequence title, CharSequence message, OnClickListener listener) {
        // Confirm goes to the positive slot with listener, and cancel to the neutral slot with no
        // listener, so pressing cancel just closes the dialog.
        return showTitleMessageDialog(activity, contentView, title, message
                , new CharSequence[]{activity.getResources().getString(R.string.core_base_confirm), activity.getResources().getString(R.string.core_base_cancel)}
                , new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * 显示dialog，带两个个按钮（确定、取消）
     *
     * @param activity    宿主
     * @param contentView 弹窗中间内容布局
     * @param title       显示标题
     * @param message     显示信息
     * @param listener    按钮触发监听
     */
    public static Dialog showTitleMessageBottomDialog(@NonNull final Activity activity, View contentView, CharSequence title, CharSequence message, OnClickListener listener) {
        // Cancel becomes button2 with the default dismiss-only listener, and listener handles
        // confirm with which 0.
        return showTitleMessageBottomDialog(activity, contentView, title, message
                , new CharSequence[]{activity.getResources().getString(R.string.core_base_confirm), activity.getResources().getString(R.string.core_base_cancel)}
                , new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * 显示dialog，带两个个按钮（确定、取消）
     *
     * @param activity 宿主
     * @param title    显示标题
     * @param message  显示信息
     * @param listener 按钮触发监听
     */
    public static Dialog showTitleMessageDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, OnClickListener listener) {
        return showTitleMessageDialog(activity, null, title, message, listener);
    }

    /**
     * 显示dialog，带两个个按钮（确定、取消）
     *
     * @param activity 宿主
     * @param title    显示标题
     * @param message  显示信息
     * @param listener 按钮触发监听
     */
    public static Dialog showTitleMessageBottomDialog(@NonNull final Activity activity, CharSequence title, CharSequence message, OnClickListener listener) {
        return showTitleMessageBottomDialog(activity, null, title, message, listener);
    }

    /**
     * 显示单选dialog
     *
     * @param activity   宿主
     * @param arrayResId 显示文字数组资源Id
     * @param view       显示选择结果
     * @param listener   选择后的结果回调
     */
    public static Dialog showTextSelectDialog(Activity activity, int arrayResId, TextView view, OnClickListener listener) {
        // Loads the texts from a string-array resource, then follows the TextView overload.
        return showTextSelectDialog(activity, activity.getResources().getStringArray(arrayResId), view, listener);
    }

    /**
     * 显示单选dialog
     *
     * @param activity 宿主
     * @param texts    显示文字数组
     * @param view     显示选择结果
     * @param listener 选择后的结果回调
     */
    public static Dialog showTextSelectDialog(Activity activity, List<? extends CharSequence> texts, TextView view, OnClickListener listener) {
        // Copies the list into an array; a null list throws here before any dialog work.
        return showTextSelectDialog(activity, texts.toArray(new CharSequence[0]), view, listener);
    }

    /**
     * 显示单选dialog
     *
     * @param activity 宿主
     * @param texts    显示文字数组
     * @param tvShow   显示选择结果
     * @param listener 选择后的结果回调
     */
    public static Dialog showTextSelectDialog(final Activity activity, final CharSequence[] texts, final TextView tvShow, final OnClickListener listener) {
        // The TextView's current text picks the preselected row. The wrapper writes the chosen
        // text back into the TextView before it forwards the click.
        return showTextSelectDialog(activity, texts, tvShow.getText(), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvShow.setText(texts[which]);
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    /**
     * 显示单选dialog
     *
     * @param activity     宿主
     * @param texts        显示文字数组
     * @param selectedText 已经选择的内容（若无数组中没有则显示第一个）
     * @param listener     选择后的结果回调
     */
    public static Dialog showTextSelectDialog(final Activity activity, final CharSequence[] texts, final CharSequence selectedText, final OnClickListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        // Tracked dialogs are closed before texts is checked, so a null texts still closes them
        // and then returns null.
        cancelDialog();
        if (texts == null) return null;
        // When selectedText is not in texts, the first row is preselected. Example: texts
        // {"A","B","C"} with "B" checks row 1, and with "D" checks row 0.
        int indexSelect = indexOfStringArr(texts, selectedText);
        if (indexSelect == -1) indexSelect = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
        builder.setSingleChoiceItems(texts, indexSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // A tap both reports the choice and closes the list, so there is no confirm
                // button. Closing this way does not remove the entry from dialogList.
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {
                dialogList.remove(dialog);
            }
        });
        dialogList.add(dialog);
        return dialog;
    }

    /**
     * 返回String[]中的指定字符串的位置
     *
     * @param sArr CharSequence[]
     * @param s    要查找的字符串
     */
    private static int indexOfStringArr(CharSequence[] sArr, CharSequence s) {
        // Null for either argument counts as not found.
        if (sArr == null || s == null) return -1;
        for (int i = 0, len = sArr.length; i < len; i++) {
            // Matching uses the CharSequence's own equals, so a match needs equal contents and a
            // compatible type; a String equals only another String.
            if (s.equals(sArr[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示多选dialog
     *
     * @param activity   宿主
     * @param arrayResId 显示文字数组资源Id
     * @param view       显示选择结果
     * @param listener   选择后的结果回调
     */
    public static Dialog showTextMultiSelectDialog(Activity activity, int arrayResId, TextView view, OnMultiChoiceClickListener listener) {
        return showTextMultiSelectDialog(activity, activity.getResources().getStringArray(arrayResId), view, listener);
    }

    /**
     * 显示多选dialog
     *
     * @param activity 宿主
     * @param texts    显示文字数组
     * @param view     显示选择结果
     * @param listener 选择后的结果回调
     */
    public static Dialog showTextMultiSelectDialog(Activity activity, List<? extends CharSequence> texts, TextView view, OnMultiChoiceClickListener listener) {
        return showTextMultiSelectDialog(activity, texts.toArray(new CharSequence[0]), view, listener);
    }

    /**
     * 显示多选dialog
     *
     * @param activity 宿主
     * @param texts    显示文字数组
     * @param tvShow   显示选择结果
     * @param listener 选择后的结果回调
     */
    public static Dialog showTextMultiSelectDialog(final Activity activity, final CharSequence[] texts, final TextView tvShow, final OnMultiChoiceClickListener listener) {
        // The TextView text split on commas gives the preselected items, and an empty text yields
        // {""}. On each tap the wrapper joins textNew with commas into the TextView. Example:
        // checking A and C shows "A,C". With nothing checked, sbReturn stays null and the TextView
        // is cleared.
        return showTextMultiSelectDialog(activity, texts, tvShow.getText().toString().split(","), new OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked, CharSequence[] textNew) {
                StringBuilder sbReturn = null;
                for (CharSequence s : textNew) {
                    if (sbReturn == null) {
                        sbReturn = new StringBuilder(s);
                    } else {
                        sbReturn.append(",").append(s);
                    }
                }
                tvShow.setText(sbReturn);
                if (listener != null) {
                    listener.onClick(dialog, which, isChecked, textNew);
                }
            }
        });
    }

    /**
     * 显示多选dialog
     *
     * @param activity 宿主
     * @param texts    显示文字数组
     * @param charSeq  已经选择的内容
     * @param listener 选择后的结果回调
     */
    public static Dialog showTextMultiSelectDialog(Activity activity, final CharSequence[] texts, CharSequence[] charSeq, final OnMultiChoiceClickListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        cancelDialog();
        // As in the single-choice method, tracked dialogs are already closed when a null texts
        // returns null here.
        if (texts == null) return null;
        // One flag per entry in texts, true where the entry is in charSeq. The listener below
        // updates these flags in place.
        final boolean[] selectStatusArr = selectStatusArrOfStringArr(texts, charSeq);
        AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
        builder.setMultiChoiceItems(texts, selectStatusArr, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Without a listener nothing is recorded or computed; AlertDialog still toggles
                // its own check marks.
                if (listener == null) return;
                // After recording the tap, the checked texts are rebuilt in list order, not tap
                // order. Example: texts {A,B,C} with B checked, then tapping C yields {B,C}.
                selectStatusArr[which] = isChecked;
                List<CharSequence> textList = new ArrayList<>();
                for (int i = 0; i < texts.length; i++) {
                    if (selectStatusArr[i]) textList.add(texts[i]);
                }
                CharSequence[] textNew = new CharSequence[textList.size()];
                for (int i = 0; i < textList.size(); i++) {
                    textNew[i] = textList.get(i);
                }
                listener.onClick(dialog, which, isChecked, textNew);
            }
        });
        // Confirm only closes the dialog; selections were already reported on each tap.
        builder.setPositiveButton(weakReference.get().getResources().getString(R.string.core_base_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {
                dialogList.remove(dialog);
            }
        });
        dialogList.add(dialog);
        return dialog;
    }

    /**
     * 返回String[]中的指定字符串Sub的状态
     *
     * @param sArr CharSequence[]
     * @param sSub 已经选择的内容
     */
    private static boolean[] selectStatusArrOfStringArr(CharSequence[] sArr, CharSequence[] sSub) {
        // All flags start false, and a null sSub leaves them all false.
        boolean[] state = new boolean[sArr.length];
        if (sSub == null) return state;
        List<CharSequence> list = new ArrayList<>(Arrays.asList(sSub));
        for (int i = 0; i < sArr.length; i++) {
            // Example: sArr {A,B,C} and sSub {C,A} give {true,false,true}; a duplicate in sSub
            // does not change the result.
            state[i] = list.contains(sArr[i]);
        }
        return state;
    }

    /**
     * 单选：选项显示名称，点击即回调所选项
     *
     * @param value 当前值（与选项的 value 或 name 相同者预选）
     */
    public static Dialog showSingleSelector(Activity activity, String title, String value, String hint, final List<Option> options, DialogInterface.OnCancelListener cancel, final Function1<Option, Unit> callback) {
        // Labels are the option names. index ends as the last option whose value or name equals
        // value, and stays -1 when value is null or unmatched, which leaves no row checked.
        CharSequence[] texts = new CharSequence[options.size()];
        int index = -1;
        for (int i = 0; i < texts.length; i++) {
            texts[i] = options.get(i).getName();
            if (value != null && (value.equals(options.get(i).getValue()) || value.equals(texts[i]))) index = i;
        }
        // An empty title falls back to hint.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(TextUtils.isEmpty(title) ? hint : title)
                .setSingleChoiceItems(texts, index, (d, which) -> {
                    // The dialog closes before the callback gets the tapped Option, found by its
                    // position in options.
                    d.dismiss();
                    callback.invoke(options.get(which));
                }).setOnCancelListener(cancel).setOnDismissListener(d -> dialogList.remove(d)).show();
        dialogList.add(dialog);
        return dialog;
    }

    /**
     * 多选：确定后回调所选项（按选项顺序）
     *
     * @param value 当前值，逗号分隔（与选项的 value 或 name 相同者预选）
     */
    public static Dialog showBottomMultiOptionSelector(Activity activity, String title, String value, String hint, List<Option> options, DialogInterface.OnCancelListener cancel, Function1<List<Option>, Unit> callback) {
        CharSequence[] texts = new CharSequence[options.size()];
        // value is split on commas into a fixed-size list that is only read. An option is
        // preselected when its value or its name is in the list. Example: "1,Red" checks both an
        // option with value "1" and one named "Red".
        List<String> values = value == null ? new ArrayList<>() : Arrays.asList(value.split(","));
        boolean[] checked = new boolean[texts.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = options.get(i).getName();
            checked[i] = values.contains(options.get(i).getValue()) || values.contains(options.get(i).getName());
        }
        return showMultiChoice(activity, TextUtils.isEmpty(title) ? hint : title, texts, checked, options, cancel, callback);
    }

    /**
     * 树形多选：列出第 level 层的节点（名称前带上级名称），确定后回调所选节点
     *
     * @param value 当前值，逗号分隔的 dictCode
     */
    public static Dialog showBottomExpandMultiOptionSelector(Activity activity, String title, String value, String hint, TreeNodeHelper<DictInfo> helper, int level, DialogInterface.OnCancelListener cancel, Function1<List<TreeNode<DictInfo>>, Unit> callback) {
        List<TreeNode<DictInfo>> nodes = new ArrayList<>();
        // Gathers the nodes at the requested depth, in tree order, starting from the helper's
        // top-level list.
        collectLevel(helper.getTreeNodeList(), level, nodes);
        List<String> values = value == null ? new ArrayList<>() : Arrays.asList(value.split(","));
        CharSequence[] texts = new CharSequence[nodes.size()];
        boolean[] checked = new boolean[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TreeNode<DictInfo> node = nodes.get(i);
            // A label is the parent name, a hyphen and the node name, or the bare name for a node
            // without a parent. Example: parent "Fruit" and node "Apple" give "Fruit-Apple".
            texts[i] = (node.getParent() == null ? "" : node.getParent().getObject().getDictName() + "-") + node.getObject().getDictName();
            // Preselection here matches dictCode only, never the displayed name.
            checked[i] = values.contains(node.getObject().getDictCode());
        }
        return showMultiChoice(activity, TextUtils.isEmpty(title) ? hint : title, texts, checked, nodes, cancel, callback);
    }

    /**
     * Walks depth-first and adds nodes whose level equals level. It descends only through nodes
     * above that level, so deeper subtrees are never visited, and if no node is at that level the
     * result is empty.
     */
    private static void collectLevel(List<TreeNode<DictInfo>> list, int level, List<TreeNode<DictInfo>> out) {
        for (TreeNode<DictInfo> node : list) {
            if (node.getLevel() == level) out.add(node);
            else if (node.getLevel() < level) collectLevel(node.getChildList(), level, out);
        }
    }

    /**
     * texts, checked and items are parallel by index. Taps flip checked in place, and confirm
     * passes the items whose flag is set, in list order. The cancel button closes the dialog
     * without a callback, and cancel runs only for back or outside touches. Any dismissal removes
     * the entry from dialogList.
     */
    private static <T> Dialog showMultiChoice(Activity activity, String title, CharSequence[] texts, final boolean[] checked, final List<T> items, DialogInterface.OnCancelListener cancel, final Function1<List<T>, Unit> callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMultiChoiceItems(texts, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.core_base_confirm, (d, which) -> {
                    List<T> selected = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) selected.add(items.get(i));
                    }
                    callback.invoke(selected);
                })
                .setNegativeButton(R.string.core_base_cancel, null).setOnCancelListener(cancel).setOnDismissListener(d -> dialogList.remove(d)).show();
        dialogList.add(dialog);
        return dialog;
    }

    /**
     * 多选监听接口
     */
    public interface OnMultiChoiceClickListener {
        /**
         * textNew holds every currently checked text in list order, not only the tapped one; which
         * and isChecked describe the tap that triggered the call.
         */
        void onClick(DialogInterface dialog, int which, boolean isChecked, CharSequence[] textNew);
    }
}
