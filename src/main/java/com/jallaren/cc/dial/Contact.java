/*
 * Holds one dialer-search entry: its ids, display name and number, the name's pinyin readings with
 * their keypad-digit forms, and flags for whether the name equals its own reading and whether the
 * entry came only from the call log.
 */
package com.jallaren.cc.dial;

import android.text.TextUtils;

import java.util.ArrayList;

public class Contact implements Cloneable {

  public long contactId;

  public long id;
  public boolean isOrigin;
  public boolean isUnknown;
  // 来电记录中的最后一次来电日期
  public long lastDate = 0;
  public String name;
  public ArrayList pinyinKeyList = new ArrayList(6);
  public ArrayList pinyinList = new ArrayList(6);
  public String number = null;

  final long getLastDate() {
    return lastDate;
  }

  public boolean hasName() {
    return !TextUtils.isEmpty(this.name);
  }

  @Override
  public String toString() {
    return "Contact [id=" + id + ", contactId=" + contactId + ", name=" + name + ", pinyinList="
            + pinyinList.toString() + ", pinyinKeyList=" + pinyinKeyList.toString() + ", number="
            + number + ", isOrigin=" + isOrigin + ", isUnknown=" + isUnknown + ", lastDate="
            + lastDate + "]";
  }
}
