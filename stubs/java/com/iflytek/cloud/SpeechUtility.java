// Stand-in for the iFlytek speech SDK's SpeechUtility: init succeeds locally; no speech service is reachable here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
