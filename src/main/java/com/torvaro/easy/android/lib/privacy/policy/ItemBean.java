/*
 * Holds one permission row's data: a drawable resource id for the left icon, string resource ids
 * for the title and description, and a checked flag. The fields are mutable, so the activity's
 * click handler can flip checked in place on the same bean the adapter is showing.
 */
package com.torvaro.easy.android.lib.privacy.policy;

public class ItemBean {
  private int leftRes;
  private int itemTitleRes;
  private int itemDescRes;
  private boolean checked;

  public ItemBean(int leftRes, int itemTitleRes, int itemDescRes, boolean checked) {
    this.leftRes = leftRes;
    this.itemTitleRes = itemTitleRes;
    this.itemDescRes = itemDescRes;
    this.checked = checked;
  }

  public int getLeftRes() {
    return leftRes;
  }

  public void setLeftRes(int leftRes) {
    this.leftRes = leftRes;
  }

  public int getItemTitleRes() {
    return itemTitleRes;
  }

  public void setItemTitleRes(int itemTitleRes) {
    this.itemTitleRes = itemTitleRes;
  }

  public int getItemDescRes() {
    return itemDescRes;
  }

  public void setItemDescRes(int itemDescRes) {
    this.itemDescRes = itemDescRes;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
