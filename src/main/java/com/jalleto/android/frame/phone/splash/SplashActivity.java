/*
 * Entry screen that sends a first-time user to the privacy-policy page and everyone else straight
 * to the login screen. onCreate clears the "Refused" preference. onResume then reads it together
 * with "first_open" from the default shared preferences, and either closes or picks a route.
 * getResources pins the font scale to a stored value so system font-size settings do not resize
 * this screen's text. It is also where mContext gets set for the preference helpers.
 */
package com.jalleto.android.frame.phone.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.torvaro.easy.android.lib.privacy.policy.PrePolicyActivity;
import com.jalleto.android.frame.phone.ProjectApplication;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppActivity {

    private static final float defaultFontScale = 1.0f; // 默认
    private static final String KEY_FONT_SCALE = "keyFontScale";

    /**
     * Assigned only in getResources; onResume and the font-scale helpers read preferences through
     * it.
     */
    private Context mContext;


    private int countDown = 3;

    ProjectApplication application;

    private TextView tvCountDown;

    private Handler mHandler = null;
    private Timer timer;
    private TimerTask task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Reset on every creation, so the check in onResume closes the app only when a refusal is
        // recorded after this activity was created, for example while the policy page was on top.
        sp.edit().putBoolean("Refused", false).apply();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //读取手机中“是否是第一次打开的”的配置标志
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isFirst = sp.getBoolean("first_open", true);
        //如果Refused字段的值返回true,用户拒绝了隐私政策,关闭应用
        if (sp.getBoolean("Refused", false)) {
            finish();
            return;
        }
        // first_open defaults to true and is not written here, so the policy page opens again on
        // each resume until something else stores false.
        if (isFirst) {
            //首次打开，进入隐私政策页面
            Intent intent = new Intent(this, PrePolicyActivity.class);
            startActivity(intent);
        } else {
            //登录界面
            tvCountDown = (TextView) findViewById(R.id.tvCountDown);
            application = (ProjectApplication) getApplication();
            goHome();
        }
    }

    @Override
    public Resources getResources() {
        mContext = this;
        final Resources resources = super.getResources();
        if (null != resources) {
            Configuration configuration = resources.getConfiguration();

            // Writes the default 1.0 the first time, so later reads find an explicit value.
            if (!ContainsKey(mContext)) {
                setFontScale(defaultFontScale);
            }

            if (null != configuration && configuration.fontScale != getFontScale()) {
                configuration.fontScale = getFontScale();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Returns the stored scale, or 1.0 when none is stored.
     */
    public float getFontScale(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getFloat(KEY_FONT_SCALE, defaultFontScale);
    }

    public void setFontScale(float fontScale){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferences.edit().putFloat(KEY_FONT_SCALE, fontScale).apply();
    }

    public boolean ContainsKey(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(KEY_FONT_SCALE);
    }

    // 进入登录界面
    private void goHome() {
        //------登录界面-----------------
        Intent intent = new Intent(this, CustomLoginActivity.class);
        startActivity(intent);
        // Finishing here keeps back navigation from the login screen from returning to the splash.
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again on each focus gain because these flags are cleared when the user reveals
        // the system bars. API 19 and above get sticky immersive fullscreen; older versions only
        // hide the navigation bar.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 跳过，进入登录界面
    public void jumpPDClick(View view) {
        // Marks the app as no longer on its first run in the application object, then goes to
        // login.
        application.setIsFirst(false);
        goHome();

    }
}
