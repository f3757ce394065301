/*
 * Configures a WebView for the policy page and prepares a directory for its cache path. settings
 * turns on JavaScript, DOM storage, geolocation, and file and content access. It makes the
 * file-URL switches only on newer SDK levels and ends with LOAD_NO_CACHE, so each load goes to the
 * network. getAppWebViewCachePath builds the directory path from the context and creates the
 * directory if it is missing.
 */
package com.torvaro.easy.android.lib.privacy.policy;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public class WebViewUtils {
  private static final String TAG = "WebViewUtils";

  public static void settings(WebView mWebView, Context mContext) {
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setDomStorageEnabled(true);
    String appCachePath = getAppWebViewCachePath(mContext);
    Log.e(TAG, "settings-appCachePath = " + appCachePath);
    webSettings.setAppCachePath(appCachePath);
    webSettings.setGeolocationEnabled(true);
    webSettings.setSaveFormData(false);
    webSettings.setNeedInitialFocus(true);
    webSettings.setUseWideViewPort(false);
    webSettings.setLoadWithOverviewMode(false);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportMultipleWindows(false);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowContentAccess(true);
    // The file-URL access calls are made only above the named SDK levels; older devices keep their
    // defaults.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      webSettings.setAllowFileAccess(true);
      webSettings.setAllowFileAccessFromFileURLs(true);
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      webSettings.setAllowUniversalAccessFromFileURLs(true);
    }
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setBlockNetworkImage(false);
    webSettings.setBlockNetworkLoads(false);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(true);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setMediaPlaybackRequiresUserGesture(true);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      webSettings.setOffscreenPreRaster(false);
    }
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
  }


  private static String getAppWebViewCachePath(Context mContext) {
    // getExternalFilesDir returns null when external storage is unavailable; in that case the
    // shared external storage root is used as the base.
    File file = mContext.getExternalFilesDir(null);
    String cacheDirPath;
    if (file != null) {
      cacheDirPath = file.getPath();
    } else {
      cacheDirPath = Environment.getExternalStorageDirectory().getPath();
    }
    // The package name and the context's class name are joined with no separator: for package x.y
    // and a PrivacyRightActivity context, the path is
    // <base>/x.yPrivacyRightActivity/WebViewCachePath.
    cacheDirPath +=
        File.separator + mContext.getPackageName() + mContext.getClass().getSimpleName() + File.separator + "WebViewCachePath";
    File path = new File(cacheDirPath);
    // The result of mkdirs is not checked, and the path is returned whether or not the directory
    // now exists.
    if (!path.exists()) {
      path.mkdirs();
    }
    return cacheDirPath;
  }
}
