/*
 * Shows a permission summary screen: a toolbar, a list of seven permission rows that all start
 * checked, and a footer text whose last characters open PrivacyRightActivity. State lives in the
 * default SharedPreferences. first_open defaults to true, and goLogin sets it to false; after
 * that, onCreate closes the screen unless the launching intent carries setting_intent as true.
 * goExit instead stores Refused as true. onCreate inflates the binding before initData, because
 * refreshData attaches the adapter to binding.rl.
 */
package com.torvaro.easy.android.lib.privacy.policy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvaro.easy.android.lib.privacy.policy.databinding.ActivityPrePolicyBinding;

import java.util.ArrayList;
import java.util.List;

public class PrePolicyActivity extends AppCompatActivity {
  private List<ItemBean> mList = null;
  private ItemAdapter adapter;
  private Context context;

  public static final String KEY_SETTING_INTENT = "setting_intent";
  public static final String KEY_FIRST_OPEN = "first_open";
  public static final String KEY_REFUSED = "Refused";

  private static final String TAG = "PrePolicyActivity";
  private ActivityPrePolicyBinding binding;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityPrePolicyBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    context = this;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    boolean firstOpen = sharedPreferences.getBoolean(KEY_FIRST_OPEN, true);
    // Closes when first_open is already false and the setting_intent extra is absent or false.
    // finish() only requests closing, so the setup calls below still run on this pass.
    if (!getIntent().getBooleanExtra(KEY_SETTING_INTENT, false) && !firstOpen) {
      finish();
    }
    initTitle();
    initData();
    initBottomText();
  }

  private void initBottomText() {
    String tips = getResources().getString(R.string.policy_see_full_policy_tips);
    SpannableStringBuilder spannable = new SpannableStringBuilder(tips);
    // Makes the last five characters clickable: for a tips string of length 20, the span covers
    // indices 15 to 20. The string must be at least five characters long, or the start index turns
    // negative and setSpan throws.
    spannable.setSpan(new TextAgreementClick(), tips.length() - 5, tips.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan. The
    // transparent highlight hides the colored background shown while the span is pressed.
    binding.tvPrivacyPolicyLink1.setMovementMethod(LinkMovementMethod.getInstance());
    binding.tvPrivacyPolicyLink1.setHighlightColor(Color.TRANSPARENT);
    binding.tvPrivacyPolicyLink1.setText(spannable);
  }

  private void initData() {
    if (mList == null) {
      mList = new ArrayList<>();
    }
    // Every row starts checked. The list is appended to, so a second call would add another set of
    // seven rows.
    ItemBean locationBean =
        new ItemBean(R.drawable.ic_policy_location, R.string.policy_location, R.string.policy_location_desc, true);
    mList.add(locationBean);
    ItemBean storageBean =
        new ItemBean(R.drawable.ic_policy_storage, R.string.policy_storage, R.string.policy_storage_desc, true);
    mList.add(storageBean);
    ItemBean phoneStateBean =
        new ItemBean(R.drawable.ic_policy_equipment, R.string.policy_read_phone_state,
            R.string.policy_read_phone_state_desc, true);
    mList.add(phoneStateBean);
    ItemBean recordBean =
        new ItemBean(R.drawable.policy_record, R.string.policy_record, R.string.policy_record_desc, true);
    mList.add(recordBean);
    ItemBean photoBean =
        new ItemBean(R.drawable.policy_photo, R.string.policy_photo, R.string.policy_photo_desc, true);
    mList.add(photoBean);
    ItemBean phoneBean =
        new ItemBean(R.drawable.ic_policy_read_phone_state, R.string.policy_phone, R.string.policy_call_phone, true);
    mList.add(phoneBean);
    ItemBean contactsBean =
        new ItemBean(R.drawable.ic_policy_contacts, R.string.policy_contacts, R.string.policy_contacts_desc, true);
    mList.add(contactsBean);
    refreshData();
  }

  private void refreshData() {
    if (mList == null) {
      mList = new ArrayList<>();
    }
    // The first call builds the adapter and attaches it with a vertical LinearLayoutManager; later
    // calls only ask the existing adapter to rebind.
    if (adapter == null) {
      adapter = new ItemAdapter(mList, new ItemClickListener() {
        @Override
        public void click(int postiton) {
          // Toggles checked on the tapped bean. set writes back the same object, and
          // notifyDataSetChanged rebinds every row so the right image's selected state follows.
          ItemBean itemBean = mList.get(postiton);
          itemBean.setChecked(!itemBean.isChecked());
          mList.set(postiton, itemBean);
          adapter.notifyDataSetChanged();
        }
      });
      binding.rl.setLayoutManager(new LinearLayoutManager(context));
      binding.rl.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void initTitle() {
    // The toolbar's left button goes through goExit, so leaving this way records a refusal.
    binding.imgLeftToolBar.setOnClickListener(this::goExit);
    binding.imgLeftToolBar.setImageResource(R.drawable.selector_nav_left_back);
    binding.tvTitleToolBar.setText(R.string.app_project);
  }

  private void leftToolBarClick(View v) {
    finish();
  }

  /**
   * Styles the footer span as blue text with no underline; tapping it opens the policy page.
   */
  private class TextAgreementClick extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
      super.updateDrawState(textPaint);
      textPaint.setColor(Color.BLUE);
      textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
      startActivity(new Intent(PrePolicyActivity.this, PrivacyRightActivity.class));
    }
  }

  public void goExit(View view) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrePolicyActivity.this);
    sharedPreferences.edit().putBoolean(KEY_REFUSED, true).apply();
    finish();
    Log.e(TAG, "goExit");
  }

  public void goLogin(View view) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    sharedPreferences.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
    finish();
  }
}
