/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.torvaro.easy.android.lib.privacy.policy;

public interface ItemClickListener {
  void click (int postiton);
}
