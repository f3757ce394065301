/*
 * Login screen. On creation it asks for eight runtime permissions; once they are granted it goes
 * straight to HomeActivity if both a stored login flag and a cached user exist, and otherwise it
 * runs the update check. For a manual login, clickLogin validates the typed credentials, checks
 * the permissions again and passes them to processLogin. processLogin calls
 * ICustomLoginRequest.login on a background thread and, on success, caches the user, records the
 * time and the login flag in preferences, registers push and opens HomeActivity. The "SP_RM_PWD"
 * preference decides whether the saved password is filled back in, and onNewIntent clears the
 * login flag. Captcha and device-authorisation lookups follow the same
 * background-call-then-callback pattern.
 */
package com.jalleto.android.frame.phone.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalleto.android.core.base.util.Base64Utils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DeviceUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.login.common.UserDeviceInfo;
import com.jalleto.android.frame.phone.base.push.PushUtils;
import com.jalleto.android.frame.phone.base.setting.ServerSettingActivity;
import com.jalleto.android.frame.phone.base.system.request.BaseRequest;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.utils.PgyerUtils;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.home.HomeActivity;
import com.jalleto.android.frame.phone.order.utils.DialogUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 登录页
 */
public class CustomLoginActivity extends AppActivity {

    @AFindView
    private ImageView imgLoginLogo;

    @AFindView
    private EditText etUserName;

    @AFindView
    private EditText etPassword;

    @AFindView
    private EditText etCaptcha;

    /**
     * A tap runs clickImageCode, which loads a new captcha image and replaces imageCaptchaKey.
     */
    @AFindView(onClick = "clickImageCode")
    private ImageView imgCode;

    @AFindView
    private CheckBox btnRemeber;

    @AFindView(onClick = "clickLogin")
    private Button btnLogining;

    @AFindView
    private RelativeLayout layoutBackground;

    @AFindView(onClick = "clickSetting")
    private ImageView imgSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_login);
        // Binds the annotated fields from the layout set just above; initLoginViews reads them
        // later in onCreate, so this call has to come first.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        checkPermission(new OnCheckPermissionListener() {

            @Override
            public void permissionGranted() {
                // Auto-login needs both this flag and a cached UserInfo. processLogin sets the
                // flag to true and onNewIntent sets it to false.
                boolean isLogin = SPUtils.getPrefBoolean(mContext, "COMMON_SP_IS_LOGIN_ING", false);
                UserInfo user = UserConfig.INSTANCE.getUser();
                if (isLogin && user != null) {
                    // Puts the cached token back into BaseRequest before HomeActivity starts, so
                    // later requests carry it without a fresh login.
                    BaseRequest.Companion.setToken(user.getToken());
                    PushUtils.INSTANCE.registerUser(mContext, user.getUsername());
                    Intent intent = new Intent(CustomLoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    //检查更新函数
                    PgyerUtils.INSTANCE.checkUpdateAndDownload(getExecuteIntent());
                }
            }

            @Override
            public void permissionDenied() {
                // On denial the user only gets this toast and stays on the login screen; neither
                // auto-login nor the update check runs.
                ToastUtils.showShortToast(mContext, "请授权动态权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
        initHuawei();
        initLoginViews();
    }

    @Override
    public boolean isImmersionLayout() {
        return true;
    }

    private void initHuawei() {
    }

    /**
     * The key sent back with the captcha image; it is null until a captcha has been loaded.
     */
    private String imageCaptchaKey = null;

    /**
     * 查询图形验证码
     */
    private void queryImageCaptcha() {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, String[]>() {
            @Override
            public String[] doInBackground(Void... params) throws Exception {
                // The result is read as two elements: index 0 is the Base64 image text and index 1
                // is the captcha key.
                return getModelConfigObject(ICustomLoginRequest.class).queryImageCaptcha();
            }
        }, new ThreadRunUtils.OnResultOK<String[]>() {
            @Override
            public void onResultOK(String[] values) {
                //关闭进度框
                DialogUtil.cancelProgressDialog();
                imageCaptchaKey = values[1];
                try {
                    // Decodes the Base64 text into raw image bytes for BitmapFactory; if the
                    // charset is rejected, only a stack trace is printed and the old image stays.
                    byte[] decode = Base64Utils.decode(values[0], "UTF-8");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    imgCode.setImageBitmap(bitmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                //关闭进度框
                DialogUtil.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    private void initLoginViews() {
        UserInfo user = UserConfig.INSTANCE.getUser();
        // Fills in the last username, trimmed, from the cached user. The password is filled in
        // only when remember-password is on; with no cached user or a blank name both fields stay
        // empty.
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            etUserName.setText(user.getUsername().trim());
            boolean isRem = SPUtils.getPrefBoolean(mContext, "SP_RM_PWD", false);
            if (isRem) {
                etPassword.setText(user.getPassword());
            }
        }
        //记住密码
        btnRemeber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Every toggle is written straight to SP_RM_PWD, which both initLoginViews and
            // onNewIntent read.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.setPrefBoolean(mContext, "SP_RM_PWD", isChecked);
            }
        });
        // The listener is attached before setChecked, so restoring the saved state writes the same
        // value back to preferences.
        boolean isRem = SPUtils.getPrefBoolean(mContext, "SP_RM_PWD", false);
        btnRemeber.setChecked(isRem);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Coming back to this activity through a new intent turns the login flag off, so the next
        // onCreate will not skip to HomeActivity. The typed password is also wiped unless
        // remember-password is on.
        SPUtils.setPrefBoolean(mContext, "COMMON_SP_IS_LOGIN_ING", false);
        boolean isRem = SPUtils.getPrefBoolean(mContext, "SP_RM_PWD", false);
        if (!isRem) {
            etPassword.setText("");
        }
    }

    private void clickImageCode(View view) {
        queryImageCaptcha();
    }

    public void clickSetting(View view) {
        startActivity(new Intent(this, ServerSettingActivity.class));
    }

    /**
     * The checks run in order and stop at the first failure: empty username, empty password, then
     * a space in the username, then a space in the password. For example, username "ab c" with any
     * non-empty password fails at the third check. The permissions are checked again only after
     * all four pass.
     */
    public void clickLogin(View view) {
        final String username = etUserName.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(mContext, "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(mContext, "请输入密码");
            return;
        }
        if (username.contains(" ")) {
            ToastUtils.showShortToast(mContext, "用户名中包含空格，请删除后重试");
            return;
        }
        if (password.contains(" ")) {
            ToastUtils.showShortToast(mContext, "密码中包含空格，请删除后重试");
            return;
        }
        //获取权限
        checkPermission(new OnCheckPermissionListener() {

            @Override
            public void permissionGranted() {
                processLogin(username, password);
            }

            @Override
            public void permissionDenied() {
                ToastUtils.showShortToast(mContext, "请授权动态权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 处理登录
     */
    private void processLogin(final String username, final String password) {
        // Shows the progress dialog before the network call; both the success and the error
        // callback close it.
        DialogUtils.showProgressDialog(this, "登录中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, UserInfo>() {
            @Override
            public UserInfo doInBackground(Void... params) throws Exception {
                // Runs off the UI thread and sends the device ID along with the credentials.
                return getModelConfigObject(ICustomLoginRequest.class).
                        login(username, password, DeviceUtils.getDeviceId(mContext));
            }
        }, new ThreadRunUtils.OnResultOK<UserInfo>() {
            @Override
            public void onResultOK(UserInfo userInfo) {
                //关闭进度框
                DialogUtils.cancelProgressDialog();
                //保存会话
                UserConfig.INSTANCE.setUser(userInfo);
                //登录成功
                ToastUtils.showShortToast(mContext, "登录成功");
                //保存到本地
                SPUtils.setPrefString(mContext, "COMMON_SP_KEY_LOGIN_TIME",
                        DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                //设置登录状态
                SPUtils.setPrefBoolean(mContext, "COMMON_SP_IS_LOGIN_ING", true);
                // Push registration uses the username returned in userInfo, not the text typed
                // into etUserName.
                PushUtils.INSTANCE.registerUser(mContext, userInfo.getUsername());
                Intent intent = new Intent(CustomLoginActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                //关闭进度框
                DialogUtils.cancelProgressDialog();
                // Any exception thrown by login in doInBackground ends up here, and its message is
                // shown as it is.
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * Looks up this device's authorisation record by device ID. With no record it opens
     * DeviceRegisterPopWin, anchored on view, so the user can apply. With a record whose is_auth
     * is anything other than "是", it shows an alert that includes the device ID. An authorised
     * device gets no further action.
     */
    private void queryDeviceInfo(final View view, final String username, final String password) {
        DialogUtil.showProgressDialog(this, "检查设备授权中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, UserDeviceInfo>() {
            @Override
            public UserDeviceInfo doInBackground(Void... params) throws Exception {
                return getModelConfigObject(ICustomLoginRequest.class).
                        queryUserDeviceInfo(DeviceUtils.getDeviceId(mContext));
            }
        }, new ThreadRunUtils.OnResultOK<UserDeviceInfo>() {
            @Override
            public void onResultOK(UserDeviceInfo userInfo) {
                //关闭进度框
                DialogUtil.cancelProgressDialog();
                if (userInfo == null) {
                    new DeviceRegisterPopWin(CustomLoginActivity.this, mContext, getModelConfigObject(ICommonRequest.class)).show(view);
                } else if (!"是".equalsIgnoreCase(userInfo.getIs_auth())) {
                    DialogUtil.showAlertDialog(CustomLoginActivity.this, "提示",
                            "您已递交过设备授权申请，请至管理员处授权通过设备，您的设备ID为" + DeviceUtils.getDeviceId(mContext),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                //关闭进度框
                DialogUtil.cancelProgressDialog();
                // Closes the progress dialog before showing the error, just as the success path
                // does.
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }
}
