// Stand-in for the iFlytek speech SDK's SpeechRecognizer: initialises locally and keeps the dictation parameters.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /** Sets one parameter; the key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Stops a session in progress; the stand-in keeps none running. */
    public void cancel() {
    }

    /** Releases the recognizer: its parameters are dropped. */
    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
