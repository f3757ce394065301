/*
 * Shows the policy page named by the policy_file_url string in a WebView, under a toolbar whose
 * back button closes the screen. initView applies the shared WebViewUtils settings before loading
 * the page. onKeyDown lets the back key step through the WebView's history and falls back to
 * normal back handling once there is no earlier page.
 */
package com.torvaro.easy.android.lib.privacy.policy;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torvaro.easy.android.lib.privacy.policy.databinding.ActivityPrivacyRightBinding;

public class PrivacyRightActivity extends AppCompatActivity {
  private static final String TAG = "PrivacyRightActivity";
  private ActivityPrivacyRightBinding binding;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityPrivacyRightBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initTitle();
    initView();
  }

  private void initTitle() {
    binding.imgLeftToolBar.setImageResource(R.drawable.selector_nav_left_back);
    binding.imgLeftToolBar.setOnClickListener(this::leftToolBarClick);
    binding.tvTitleToolBar.setText(R.string.privacy_policy);
  }

  private void leftToolBarClick(View v) {
    finish();
  }

  private void initView() {
    WebViewUtils.settings(binding.webView, this);
    //用WebView加载网页
    binding.webView.setWebViewClient(new WebViewClient());
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    binding.webView.setWebChromeClient(new WebChromeClient());
    String url = getString(R.string.policy_file_url);
    Log.e(TAG, "url1 = " + url);
    binding.webView.loadUrl(url);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      //如果有上一个网页的话，则退回上一个网页
      if (binding.webView.canGoBack()) {
        binding.webView.goBack();
        return true;
      }
    }
    // Any other key, or back with no history left, gets default handling; for back, that finishes
    // the activity.
    return super.onKeyDown(keyCode, event);
  }
}
