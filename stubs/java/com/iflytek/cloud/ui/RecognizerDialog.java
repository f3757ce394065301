// Stand-in for the iFlytek speech SDK's RecognizerDialog: opens, and reports through onError that no recognition service is reachable.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;
    private final TextView message;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        message = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        setContentView(message);
        setCanceledOnTouchOutside(true);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        SpeechError error = new SpeechError(SpeechError.ERROR_NO_SERVICE, "无法连接语音识别服务");
        message.setText(error.getPlainDescription(true));
        super.show();
        // This stub never calls onResult, unlike the SDK's dialog, which records speech and
        // delivers the recognized text through it.
        if (listener != null) {
            listener.onError(error);
        }
    }
}
